/*
 * Computes MD5 either of a file, streamed in 8 KB chunks, or of a string's UTF-8 bytes. toHex
 * renders the 16-byte digest as 32 lower-case hex characters.
 */
package com.tv.education.mobile.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex, of a file or of a text (UTF-8).
 */
public class MD5FileUtil {

	private static MessageDigest newDigest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// MD5 is required on every Java platform, so this is wrapped as unchecked rather than
			// declared.
			throw new IllegalStateException(e);
		}
	}

	public static String getFileMD5String(File file) throws IOException {
		MessageDigest digest = newDigest();
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int n;
			// The loop ends when read returns -1 at end of file; an empty file gives the digest of
			// no bytes.
			while ((n = in.read(buffer)) > 0) {
				digest.update(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return toHex(digest.digest());
	}

	public static String getMD5String(String text) {
		try {
			return toHex(newDigest().digest(text.getBytes("UTF-8")));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// b & 0xff maps a negative byte into 0..255, so 0x0f becomes "0f" and -1 becomes "ff".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
