/*
 * DES/CBC helpers with PKCS5 padding. Each helper uses the same bytes of the key string as both
 * the DES key and the IV. signature is an MD5 digest of eight ScreenUtils values, and uid is this
 * process's Linux uid as text.
 */
package com.qihoo.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesCrypto {
	/**
	 * Computed once, when the class is first loaded.
	 */
	public static String signature = Md5Hasher.md5(ScreenUtils.first + ","
			+ ScreenUtils.second + "," + ScreenUtils.third + "," + ScreenUtils.fourth
			+ "," + ScreenUtils.fifth + "," + ScreenUtils.sixth + ","
			+ ScreenUtils.seventh + "," + ScreenUtils.eighth + ",");
	public static String uid = String.valueOf(android.os.Process.myUid());

	public static String getPaddedUid() {
		StringBuilder sb = new StringBuilder(uid);
		// Pads on the right with zeros up to 8 characters, so "10123" becomes "10123000". Longer
		// uids are returned unchanged.
		while (sb.length() < 8) {
			sb.append("0");
		}
		return sb.toString();
	}

	public static String decryptToString(byte[] input, String key) {
		if (input != null) {
			try {
				DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF-8"));
				SecretKeyFactory keyFactory = SecretKeyFactory
						.getInstance("DES");
				SecretKey secretKey = keyFactory.generateSecret(keySpec);

				Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
				// The IV is built from every byte of the key, so the key must encode to exactly 8
				// UTF-8 bytes. Otherwise init throws, and the catch returns null.
				IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));
				cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);

				byte[] decryptedData = cipher.doFinal(input);
				return new String(decryptedData, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static byte[] encrypt(byte[] src, String key) throws Exception {
		// Null or empty input yields null instead of a ciphertext.
		if (src == null || src.length <= 0) {
			return null;
		}

		// DES takes exactly 8 key and IV bytes; the md5 signature is 32 characters long.
		byte[] raw = java.util.Arrays.copyOf(key.getBytes(), 8);
		// copyOf pads a key shorter than 8 bytes with zero bytes.
		IvParameterSpec iv = new IvParameterSpec(raw);
		SecretKey skeySpec = new SecretKeySpec(raw, "DES");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
		return cipher.doFinal(src);
	}

	public static byte[] decrypt(byte[] encrypted, String key) throws Exception {
		if (encrypted == null || encrypted.length <= 0) {
			return null;
		}
		// DES takes exactly 8 key and IV bytes; the md5 signature is 32 characters long.
		byte[] raw = java.util.Arrays.copyOf(key.getBytes(), 8);
		IvParameterSpec iv = new IvParameterSpec(raw);
		SecretKey skeySpec = new SecretKeySpec(raw, "DES");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
		return cipher.doFinal(encrypted);
	}
}
