/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as lowercase hex.
 */
package com.dranolix.android.api.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class MD5Helper {

    /**
     * @return 32 位小写十六进制 MD5（UTF-8），null 按空串处理
     */
    public static String getMD5StringToLowerCase(String source) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((source == null ? "" : source).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // The mask keeps a byte like -1 from sign-extending, so it prints as ff; 16 digest
                // bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Java platforms must provide MD5 and UTF-8, so these are rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
