/*
 * Encrypts and decrypts strings with DES in CBC mode under one fixed key and IV. Text is UTF-8,
 * and the transport form is single-line Base64. encode and decode both build their cipher through
 * cipher(mode), so each call gets its own Cipher.
 */
package com.draratra.frame.controller.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES加解密: 请求的plainText和响应的data
 * 
 */
public class DESUtil {

	private static final String KEY = "eslc@dra";
	private static final String IV = "12345678";
	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * A new Cipher is built on every call, so the static methods share no cipher state between
	 * threads.
	 */
	private static Cipher cipher(int mode) throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(mode, factory.generateSecret(new DESKeySpec(KEY.getBytes(UTF8))),
				new IvParameterSpec(IV.getBytes(UTF8)));
		return cipher;
	}

	/**
	 * @desc 加密
	 */
	public static String encode(String plain) throws Exception {
		byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(UTF8));
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/**
	 * @desc 解密, 失败返回""
	 */
	public static String decode(String encoded) {
		try {
			byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encoded, Base64.NO_WRAP));
			return new String(data, UTF8);
		} catch (Exception e) {
			// Any failure, such as bad Base64 or wrong padding, returns "", which looks the same
			// as an empty plaintext.
			return "";
		}
	}
}
