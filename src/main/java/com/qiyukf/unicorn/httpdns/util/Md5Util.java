/*
 * Hashes a string with MD5 and returns the digest as lowercase hex, or null if anything throws,
 * including a null input.
 */
package com.qiyukf.unicorn.httpdns.util;

import java.security.MessageDigest;

public final class Md5Util {

    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() with no argument uses the platform default charset, so non-ASCII input is
            // hashed in that encoding.
            byte[] b = digest.digest(text.getBytes());

            StringBuilder ret = new StringBuilder();
            for (byte element : b) {
                int i = element & 0xFF;
                String hex = Integer.toHexString(i);
                // toHexString drops leading zeros, so a byte of 0x0A gives "a", which is padded to
                // "0a"; this keeps every result at 32 characters.
                if (hex.length() == 1) {
                    ret.append('0');
                }
                ret.append(hex);
            }

            return ret.toString();
        } catch (Exception e) {
            return null;
        }
    }

}
