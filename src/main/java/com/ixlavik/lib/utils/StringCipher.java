/*
 * Wraps one HexDesCipher built from the constructor's key, so every encrypt and decrypt on an
 * instance uses that key.
 */
package com.ixlavik.lib.utils;

import com.s1.lib.utils.HexDesCipher;

/** 以给定密钥加解密的字符串（16 进制），null 进 null 出：与核心库的 HexDesCipher 相同 */
public final class StringCipher {
	private final HexDesCipher cipher;

	public StringCipher(String key) {
		cipher = new HexDesCipher(key);
	}

	public String encrypt(String plain) {
		return cipher.encryptToHex(plain);
	}

	public String decrypt(String text) {
		return cipher.decryptFromHex(text);
	}
}
