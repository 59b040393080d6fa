/*
 * Hashes bytes with MD5 into 32 lowercase hex characters.
 */
package com.obtarex.driver.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要, 以小写十六进制文本返回
 */
public class DigestUtil {

	public static String digest(byte[] input) throws NoSuchAlgorithmException {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(input)) {
			// Masking with 0xff turns a negative byte such as -1 into 255, which prints as ff.
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
