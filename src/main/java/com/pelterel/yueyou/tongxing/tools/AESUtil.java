/*
 * Encrypts and decrypts text with AES in ECB mode with PKCS5 padding. The key string's UTF-8 bytes
 * are the key, and ciphertext travels as uppercase hex. byte2Hex and hex2Byte convert between
 * bytes and that hex form, and each is the inverse of the other.
 */
package com.pelterel.yueyou.tongxing.tools;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密: AES/ECB/PKCS5Padding, 密钥为16字节文字, 密文为十六进制文字
 */
public class AESUtil {

    public static String EncryptHex(String content, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // AES accepts only 16, 24 or 32 key bytes, so a key of any other UTF-8 length fails in
        // init.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return byte2Hex(cipher.doFinal(content.getBytes("UTF-8")));
    }

    /**
     * 非十六进制文字或密钥不对时抛出异常
     */
    public static String DecryptHex(String hex, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        // A wrong key usually fails the padding check in doFinal and throws rather than returning
        // garbage text.
        return new String(cipher.doFinal(hex2Byte(hex)), "UTF-8");
    }

    private static String byte2Hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF keeps negative bytes from sign-extending. Example: byte -1 gives
            // "ff", not "ffffffff".
            String hex = Integer.toHexString(b & 0xFF);
            // Pads single-digit values so every byte takes two characters. Example: 0x0A gives
            // "a", which becomes "0A".
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

    private static byte[] hex2Byte(String hex) {
        // An odd length cannot split into byte pairs. Non-hex characters fail later in parseInt
        // with NumberFormatException.
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("hex length");
        }
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            // Each pair is parsed in base 16 and then cast down. Example: "FF" parses to 255 and
            // becomes byte -1.
            result[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }
}
