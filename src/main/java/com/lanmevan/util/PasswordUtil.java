/*
 * Hashes login credentials with SHA-256 over the salt, username and password joined by colons, and
 * returns the digest as lowercase hex.
 */
package com.lanmevan.util;

import java.security.MessageDigest;

/**
 * 登录密码加密：用户名、密码和盐的 SHA-256 摘要（十六进制）
 */
public class PasswordUtil {
	private static final String STATIC_SALT = "lanmevan";

	public static String getStaticSalt() {
		return STATIC_SALT;
	}

	public static String encrypt(String username, String password, String salt) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			byte[] digest = md.digest((salt + ":" + username + ":" + password).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps negative bytes in 00–ff, so the result is always 64
				// characters for the 32-byte digest.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
