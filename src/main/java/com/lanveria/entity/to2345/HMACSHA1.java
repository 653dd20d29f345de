/*
 * Computes an HMAC-SHA1 of data under key, both taken as UTF-8 bytes, and returns it as lowercase
 * hex.
 */
package com.lanveria.entity.to2345;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HmacSHA1签名，结果为小写十六进制字符串
 */
public class HMACSHA1 {

	private static final String ALGORITHM = "HmacSHA1";
	private static final Charset UTF_8 = Charset.forName("UTF-8");

	public static String getSignature(String data, String key) throws InvalidKeyException, NoSuchAlgorithmException {
		Mac mac = Mac.getInstance(ALGORITHM);
		// A null key or null data throws NullPointerException here or on the next line.
		mac.init(new SecretKeySpec(key.getBytes(UTF_8), ALGORITHM));
		byte[] raw = mac.doFinal(data.getBytes(UTF_8));
		StringBuilder hex = new StringBuilder(raw.length * 2);
		for (byte b : raw) {
			// Masking keeps each byte in 0..255, so each of the 20 digest bytes gives exactly two
			// digits, 40 in all.
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
