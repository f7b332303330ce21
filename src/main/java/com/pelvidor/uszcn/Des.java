/*
 * Encrypts text to Base64 ciphertext and back with DES in CBC mode, and hashes text to lowercase
 * hex MD5. Every call gets a fresh Cipher or MessageDigest, so calls share no state.
 */
package com.pelvidor.uszcn;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES加密解密：请求参数、保存的密码和统计缓存文件都用同一个8字节密钥，输出Base64文本
 */
public class Des {
	private static final byte[] KEY = { 'u', 's', 'z', 'c', 'n', '#', '1', '4' };

	private static byte[] doFinal(int mode, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		// The key bytes double as the IV, so a given text always encrypts to the same Base64
		// string and encrypt2 and decrypt2 stay matched.
		cipher.init(mode, new SecretKeySpec(KEY, "DES"), new IvParameterSpec(KEY));
		return cipher.doFinal(data);
	}

	public static String encrypt2(String text) {
		try {
			return Base64.encodeToString(doFinal(Cipher.ENCRYPT_MODE, text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String decrypt2(String text) {
		try {
			return new String(doFinal(Cipher.DECRYPT_MODE, Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			// Bad Base64 or a ciphertext that fails padding surfaces as IllegalArgumentException,
			// unlike encrypt2's IllegalStateException.
			throw new IllegalArgumentException(e);
		}
	}

	public static String MD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The mask gives 0 to 255, so byte -1 prints as "ff" and byte 10 as "0a", which
				// makes 32 characters for the 16-byte digest.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
