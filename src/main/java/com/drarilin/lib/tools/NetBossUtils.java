package com.drarilin.lib.tools;

import java.io.UnsupportedEncodingException;

/**
 * Keyed encoding of a value sent in a request: each UTF-8 byte of the text is XORed with the
 * key's UTF-8 bytes (repeating the key), and the result is written as lower-case hex.
 * Applying the same XOR to the decoded hex gives the text back.
 */
public class NetBossUtils {

    public static String encrypt(String text, String key) {
        try {
            byte[] data = text.getBytes("UTF-8");
            byte[] k = key.getBytes("UTF-8");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < data.length; i++) {
                int b = (data[i] ^ k[i % k.length]) & 0xff;
                sb.append(Character.forDigit(b >> 4, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
