/*
 * SHA-1 hashes the UTF-8 bytes of a string into 40 lowercase hex characters; any exception, a null
 * input included, yields "".
 */
package com.pelterel.yueyou.tongxing.tools;

import java.security.MessageDigest;

/**
 * 加密工具
 */
public class EncryptUtils {

    /**
     * sha1加密, 返回小写十六进制
     */
    public static String encryptToSHA(String info) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(info.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking keeps byte -1 as "ff" instead of a sign-extended int, and the padding
                // below then makes every byte exactly two characters.
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
