/*
 * Turns a string's UTF-8 bytes into their 16-byte MD5 digest and writes each byte as two hex
 * digits, giving 32 lower-case characters with leading zeros kept.
 */
package com.drarilin.lib.tools;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of a string's UTF-8 bytes as 32 lower-case hex digits.
 */
public class MD5 {

    public String getEncryptStr(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // The mask removes sign extension. For byte -85 (0xAB), -85 >> 4 is -6, and -6 &
                // 0xf is 10, giving 'a'. Then -85 & 0xf is 11, giving 'b'.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
