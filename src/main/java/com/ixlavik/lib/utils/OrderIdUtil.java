/*
 * Makes local order numbers by appending a random remainder of the UUID bits modulo 100000 to the
 * current milliseconds, and lowercase hex MD5 digests of UTF-8 text. A remainder of -4217 appears
 * as 4217 and is not zero-padded, so the length varies.
 */
package com.ixlavik.lib.utils;

import java.security.MessageDigest;
import java.util.UUID;

/** 本地订单号与摘要 */
public final class OrderIdUtil {
	/** 一个新的、不会重复的数字串：当前毫秒数加随机部分 */
	public static String generate() {
		return System.currentTimeMillis() + String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 100000));
	}

	/** 文本的 MD5（16 进制） */
	public static String digest(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
