package com.mycompany.myapp6;

import java.io.ByteArrayOutputStream;

public class StringDecoderA {
	
	/**
	 * Returns -34 ^ StringDecoderB.seed. With seed at 30 that is -64, and the result changes
	 * whenever seed is reassigned.
	 */
	public static int value() {
		return -34 ^ StringDecoderB.seed;
	}
	
	public static int base = -23;
	
	
	public static int hash(Object o){
		return o.hashCode();
	}
	
	/**
	 * Each output char is the low 16 bits of src[start+i] ^ mask, e.g. 0x0163 ^ 0x0120 gives 'C'.
	 * A start+len past src.length throws ArrayIndexOutOfBoundsException.
	 */
	public static String decode(short[] src, int start, int len, int mask) {
		char[] charArray = new char[len];
		for (int i=0; i<len; ++i) {
			charArray[i] = (char)(src[start+i] ^ mask);
		}
		return new String(charArray);
	}
	
	
	public static String decrypt(String hex) {
		String charSet = "";
		String key = "";
		for (int i=0; i < 15; i++) {
			String thisChar = Integer.toHexString(i); 
			charSet = new StringBuffer().append(charSet).append(thisChar).toString();
			key = new StringBuffer().append(key).append(i^((int)(Math.random()*10))).toString();
		}
		while (charSet.length() > 0){
			
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream(hex.length() / 2);
		for (int i=0; i<hex.length(); i+=2) {
			int crack = (charSet.indexOf(hex.charAt(i))<<4) | charSet.indexOf(hex.charAt(i+1));
			baos.write(crack);
		}
		byte[] bytes = baos.toByteArray();
		for (int o = 0, length = bytes.length, keyl = key.length(); o < length; o++){
			bytes[o] ^= key.charAt(o % keyl);
		}
		return new String(bytes);
	}
}
