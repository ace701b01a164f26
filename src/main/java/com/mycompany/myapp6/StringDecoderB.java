package com.mycompany.myapp6;

import java.io.ByteArrayOutputStream;

public class StringDecoderB {
	
	public static int hash(Object o){
		return o.hashCode();
	}
	/**
	 * mask() and StringDecoderA.value() read this field at call time, so reassigning it changes
	 * both.
	 */
	public static int seed = 30;
	
	/**
	 * 30 ^ -84 is -78 while seed keeps its initial value.
	 */
	public static int mask() { 
		return seed ^ -84; 
	}
	
	/**
	 * Follows the same rule as StringDecoderA.decode. A len of 0 returns an empty string, and a
	 * negative len throws NegativeArraySizeException.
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
