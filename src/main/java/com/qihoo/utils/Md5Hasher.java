/*
 * Computes MD5 digests as lower-case hex and turns any failure into an empty string.
 */
package com.qihoo.utils;

import java.security.MessageDigest;

public class Md5Hasher {
    /** Lower-case hex MD5 of the UTF-8 bytes; "" for null. */
    public static String md5(String s) {
        if (s == null) {
            return "";
        }
        try {
            return md5(s.getBytes("UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
    }

    public static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking gives 0..255, so each byte prints as exactly two digits, e.g. -1 becomes
                // "ff"; 16 bytes make 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
