/*
 * Encrypts text with DES and returns it as Base64. The three public methods differ only in which
 * key they use and how a GeneralSecurityException reaches the caller.
 */
package com.obtarex.driver.util;

import android.util.Base64;

import com.obtarex.driver.common.AppConstants;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES 加密 (CBC, PKCS5 填充, 向量取 AppConstants.cipherSalt 前 8 字节), 结果为 Base64 文本
 */
public class DesCipher {

	/** 用 AppConstants.cipherKey 加密 */
	public static String encrypt(String plain) throws GeneralSecurityException {
		return des(plain, AppConstants.cipherKey);
	}

	/** 用给定的 key (至少 8 字节) 加密 */
	public static String encryptWithKey(String plain, String key) {
		try {
			return des(plain, key);
		} catch (GeneralSecurityException e) {
			// Wraps the checked exception, so callers need no throws clause. A key shorter than 8
			// bytes makes DESKeySpec fail and ends up here.
			throw new IllegalArgumentException(e);
		}
	}

	/** 用备用 key AppConstants.cipherKeyBackup 加密 */
	public static String encryptWithSecondKey(String plain) throws GeneralSecurityException {
		return des(plain, AppConstants.cipherKeyBackup);
	}

	private static String des(String plain, String key) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE,
				SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes())),
				new IvParameterSpec(AppConstants.cipherSalt.getBytes(), 0, 8));
		// NO_WRAP returns a single line with no inserted line breaks.
		return Base64.encodeToString(cipher.doFinal(plain.getBytes()), Base64.NO_WRAP);
	}
}
