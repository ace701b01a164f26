package com.mycompany.myapp6;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.security.MessageDigest;

public class MainActivity extends Activity {
    
    /**
     * Every decode call reads the slice [start, start+len) of this array, so inserting or removing
     * entries shifts every later offset.
     */
    private static final short[] encodedShorts = new short[]{ 2849, 2858, 2877, 2858, 2917, 2850, 2852, 2917, 2829, 2850, 2855, 2862, 2396, 2391, 2368, 2391, 2328, 2394, 2391, 2392, 2385, 2328, 2405, 2370, 2372, 2399, 2392, 2385, 2896, 2911, 2901, 2883, 2910, 2904, 2901, 2847, 2910, 2882, 2847, 2913, 2896, 2883, 2898, 2900, 2909, 2935, 2904, 2909, 2900, 2933, 2900, 2882, 2898, 2883, 2904, 2881, 2885, 2910, 2883, 1264, 1263, 1274, 1265, 1848, 1850, 1835, 1817, 1846, 1843, 1850, 1819, 1850, 1836, 1852, 1837, 1846, 1839, 1835, 1840, 1837, 3170, 3181, 3175, 3185, 3180, 3178, 3175, 3117, 3184, 3194, 3184, 3191, 3174, 3182, 3117, 3148, 3184, 2008, 2003, 1988, 2003, 1948, 2011, 2013, 1948, 2036, 2011, 2014, 2007, 2038, 2007, 1985, 2001, 1984, 2011, 1986, 1990, 2013, 1984, 522, 543, 536, 525, 536, 1272, 1279, 1236, 1278, 1250, 1263, 1140, 1139, 1112, 1120, 1134, 1123, 1904, 1839, 1837, 1840, 1852, 1904, 1836, 1850, 1843, 1849, 1904, 1842, 1854, 1839, 1836, -11683, -10636, -8928, -9975, 986, 1013, 941, 1478, 1421, 1416, 1437, 1416, 1478, 1416, 1433, 1433, 1478, 396, 449, 450, 464, 454, 397, 450, 467, 456, 1562, 1553, 1553, 986, 977, 3082, 3097, 3145, 2719, 2766, 2763, 2782, 2767, 2698, 2695, 2776, 2698, 648, 643, 653, 731, 648, -8343, -9408, 2209, 2211, 2211, 2211, 1016, 1018, 1018, 1018, -12015, -10952, -8278, -9341, 1670, 1679, 1790, 397, 473, 465, 465, 478, 473, 394, 465, 477, 395, 472, 395, 396, 478, 475, 397, 478, 399, 392, 476, 479, 392, 395, 392, 474, 472, 475, 473, 394, 472, 479, 472, -9674, -8673, -8550, -9549, 18887, 24461, 31017, 1286, 1286, 31443, 1345, 1347, 1348, 1358, 1358, 1344, 1344, 1345, 1347 };
    
    @SuppressLint("PrivateApi")
   @Override
    protected void onCreate(Bundle savedInstanceState) {
        
           super.onCreate(savedInstanceState);
            // Each layout and view ID is the XOR of the listed constants with the hashCode of each
            // literal string. Changing any constant or literal changes which resource is looked
            // up.
            setContentView(0x7f19cbd2 ^ 0x4d1 ^ 0xa13 ^ StringDecoderB.hash("\u06e7\u06df\u06e8"));
            TextView label1 = findViewById(0x7f13b281 ^ 0x1f61 ^ StringDecoderB.hash("\u06e2") ^ StringDecoderB.hash("\u06e0\u06e1\u06e3"));
            TextView label2 = findViewById(0x7f0968cc ^ 0xf2e ^ 0x14c5 ^ StringDecoderB.hash("\u06e3\u06e5\u06e3") ^ StringDecoderB.hash("\u06e7\u06e6\u06e6"));
            label1.setText(StringDecoderA.decode(encodedShorts, 250, 5, 1703));
            label2.setText(StringDecoderB.decode(encodedShorts, 255, 12, 1399));
            // Runs after the labels are set. Any failed check throws out of onCreate.
            verifySignature(this);
        
    }
    
    /**
     * Returns null when any reflective step fails, since the catch swallows every Exception.
     * Otherwise it returns the decimal sum of the two int fields read from the stat object, and
     * that int sum wraps on overflow.
     */
    private static String readIdentity(String targetClassName) {
        String result = null;
        try {
                Class targetClass = Class.forName(StringDecoderA.decode(encodedShorts, 0, 12, 2891));
                Class contextClass;
                try {
                    contextClass = Class.forName(StringDecoderA.decode(encodedShorts, 12, 16, 2358));
                }catch(ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                Object targetObject = targetClass.getConstructor(contextClass).newInstance(targetClassName);
                Class fileClass = Class.forName(StringDecoderA.decode(encodedShorts, 28, 31, 2865));
                Object fileObject = fileClass.getMethod(StringDecoderB.decode(encodedShorts, 59, 4, 1183), targetClass, int.class).invoke(null, targetObject, new Integer(0x10000000));
                FileDescriptor fd = (FileDescriptor) fileClass.getMethod(StringDecoderB.decode(encodedShorts, 63, 17, 1887)).invoke(fileObject);
                Class utilClass = Class.forName(StringDecoderA.decode(encodedShorts, 80, 17, 3075));
                Class fileDescriptorClass=null;
                try {
                    fileDescriptorClass = Class.forName(StringDecoderA.decode(encodedShorts, 97, 22, 1970));
                }catch(ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                Object stat = utilClass.getMethod(StringDecoderA.decode(encodedShorts, 119, 5, 620), fileDescriptorClass).invoke(null, fd);
                int ino = ((Integer)stat.getClass().getField(StringDecoderA.decode(encodedShorts, 124, 6, 1163)).get(stat)).intValue();
                int dev = ((Integer) stat.getClass().getField(StringDecoderB.decode(encodedShorts, 130, 6, 1031)).get(stat)).intValue();
                result = String.valueOf(ino + dev);
        } catch(Exception ex) { }
            return result;
    }
    
    /**
     * Returns normally only when every check passes; any mismatch or failure throws
     * RuntimeException.
     */
    public static void verifySignature(Context context) {
        String packageName = context.getPackageName();
        try {
            BufferedReader br = new BufferedReader(new FileReader(StringDecoderB.decode(encodedShorts, 136, 15, 1887)));
            String appPath = "";
            String line;
            // The break leaves only the token loop, so reading continues and the last matching
            // line decides appPath.
            while ((line = br.readLine()) != null) {
                String[] tokens = line.split(StringDecoderA.decode(encodedShorts, 155, 3, 902));
                for (String token : tokens){
                    if (token.startsWith(StringDecoderA.decode(encodedShorts, 158, 10, 1513)) && token.endsWith(StringDecoderA.decode(encodedShorts, 168, 9, 419)) && token.contains(packageName)) {
                        appPath = token;
                        break;
                    }
                }
            }
            if (appPath.isEmpty()){
                throw new RuntimeException(StringDecoderA.decode(encodedShorts, 151, 2, 2656));
            }
            File outputFile = new File(context.getDir(StringDecoderA.decode(encodedShorts, 177, 3, 1650), 0), StringDecoderA.decode(encodedShorts, 180, 2, 946));
            // Deleted first, so whatever is read from outputPath afterwards can only come from the
            // command below.
            if(outputFile.exists()){
                outputFile.delete();
            }
                String outputPath = outputFile.getAbsolutePath();
                // exec(String) splits the command on whitespace, so neither path may contain
                // spaces. waitFor() blocks until the command ends, so outputPath is written before
                // it is read.
                Runtime.getRuntime().exec(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(StringDecoderA.decode(encodedShorts, 182, 3, 3177)).append(appPath).toString()).append(StringDecoderB.decode(encodedShorts, 185, 1, 2751)).toString()).append(outputPath).toString()).waitFor();
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                Process chk = Runtime.getRuntime().exec(new StringBuffer().append(new StringBuffer().append(StringDecoderA.decode(encodedShorts, 186, 8, 2730)).append(applicationInfo.sourceDir).toString()).append(StringDecoderB.decode(encodedShorts, 194, 5, 680)).toString());
                BufferedReader breader = new BufferedReader(new InputStreamReader(chk.getInputStream()));
                // Only the first output line is used, and it is parsed as base 10. A null or
                // non-numeric line throws NumberFormatException.
                String fileTimeHex = breader.readLine();
                String fileTime = new StringBuffer().append(Long.parseLong(fileTimeHex)).toString();
                String appFileTime = new StringBuffer().append(new File(appPath).lastModified()).toString();
                // lastModified() is in milliseconds, and the last three digits are dropped to
                // compare seconds: 1234567890123 becomes "1234567890". A missing file gives "0",
                // whose substring throws.
                if (!fileTime.equals(appFileTime.substring(0, appFileTime.length() - 3))){
                    throw new RuntimeException(StringDecoderA.decode(encodedShorts, 199, 2, 1876));
                }
                // A null identity makes equals throw below, which ends in the outer catch.
                String appId = readIdentity(appPath);
                String outputId = readIdentity(outputPath);
                if (!appId.equals(StringDecoderA.decode(encodedShorts, 201, 4, 2195)) || outputId.equals(StringDecoderA.decode(encodedShorts, 205, 4, 970))){
                        throw new RuntimeException(StringDecoderB.decode(encodedShorts, 209, 2, 2348));
                    }
                    PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(outputPath, PackageManager.GET_SIGNATURES);
                    // getPackageArchiveInfo returns null for an unreadable archive, and the
                    // resulting NullPointerException also lands in the outer catch.
                    byte[] signatureBytes = pi.signatures[0].toByteArray();
                    if (signatureBytes == null){
                            throw new RuntimeException(StringDecoderA.decode(encodedShorts, 211, 2, 1943));
                    }
                    byte[] hash = MessageDigest.getInstance(StringDecoderA.decode(encodedShorts, 213, 3, 1739)).digest(signatureBytes);
                    StringBuilder sb = new StringBuilder();
                    // Each byte becomes two lowercase hex digits, e.g. 0x0A gives "0a", so the
                    // expected 32-char string can only match a 16-byte digest.
                    for (int i = 0; i < hash.length; i++) {
                            int b = hash[i] & 0xff;
                            String hex = Integer.toHexString(b);
                            if (hex.length() == 1){
                                sb.append('0');
                            }
                            sb.append(hex);
                    }
                    if (!sb.toString().equals(StringDecoderA.decode(encodedShorts, 216, 32, 489))){
                        throw new RuntimeException(StringDecoderA.decode(encodedShorts, 248, 2, 523));
            }
        }catch (Exception e){
            // Also catches the RuntimeExceptions thrown above, so every failure leaves with this
            // one message.
            throw new RuntimeException(StringDecoderA.decode(encodedShorts, 153, 2, 1309));
        }
        
    }
    
}
