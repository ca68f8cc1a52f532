/*
 * Computes the MD5 digest of a string's UTF-8 bytes as 32 lowercase hex characters, returning an
 * empty string if hashing fails, for example on null input.
 */
package adsdk.core;

import java.security.MessageDigest;

/**
 * 获取字符串MD5
 */
public class Md5Util {
    public static String[] HEX_DIGITS = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f", "h", "i", "j", "k", "x", "y", "z" };

    /**
     * 返回形式为数字跟字符串
     */
    public static String byteToHex(byte b) {
        // Bytes are signed, so 256 is added to negatives: -1 becomes 255, giving digits 15 and 15,
        // "ff"; only the first sixteen table entries are reachable.
        int n = b;
        if (n < 0)
            n = 256 + n;
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

    /**
     * 转换字节数组为16进制字串
     */
    public static String bytesToHex(byte[] b) {
        StringBuffer sb = new StringBuffer();
        for (byte aB : b) {
            sb.append(byteToHex(aB));
        }
        return sb.toString();
    }

    /**
     * 返回md5字符串
     */
    public static String md5(String strObj) {
        try {
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            byte[] byteArr = strObj.getBytes("UTF8");
            digest.update(byteArr, 0, byteArr.length);
            return bytesToHex(digest.digest());
        } catch (Exception e) {
            return "";
        }
    }
}
