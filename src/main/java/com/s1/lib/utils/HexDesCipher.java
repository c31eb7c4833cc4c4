package com.s1.lib.utils;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 使用 DES 加密与解密,可对 byte[],String 类型进行加密与解密 密文可使用 String 来保存与传输,密文的 16 进制格式
 * */
public final class HexDesCipher {
	// 默认密钥
	protected static String defaultKey = "CHANGEME";

	private Cipher encryptCipher = null;

	private Cipher decryptCipher = null;

	/**
	 * 将 byte 数组转换为表示 16 进制值的字符串， 如：byte[]{8,18}转换为：0812， 和 hexToBytes(String strIn)
	 * 互为可逆的转换过程
	 * 
	 * @param bytes
	 *            需要转换的 byte 数组
	 * @return 转换后的字符串, bytes 为 null 时返回 null
	 */
	private static String toHex(byte[] bytes) {
		if (bytes == null)
			return null;
		int iLen = bytes.length;
		StringBuilder result = new StringBuilder(iLen << 1); // 字符串初始容量为数组长度的 2 倍
		for (int i = 0; i < iLen; i++) {
			result.append(HEX_DIGITS[(bytes[i] >> 4) & 0x0f]);
			result.append(HEX_DIGITS[bytes[i] & 0x0f]);
		}
		return result.toString();
	}

	/**
	 * 将指定的数据根据密钥进行加密
	 * 
	 * @param bytes
	 *            需要加密的 byte 数组
	 * @return 返回加密后的数据, 失败时返回 null
	 */
	private byte[] encrypt(byte[] bytes) { // 加密（返回密文）
		byte[] result = null;
		try {
			result = encryptCipher.doFinal(bytes);
		} catch (Exception e) {
		}
		return result;
	}


	/**
	 * 将表示 16 进制值的字符串转换为 byte 数, 如：0812 转换为 byte[]{8,18}, 和 toHex(byte[] bytes)
	 * 互为可逆转换过程
	 * 
	 * @param strIn
	 *            需要转换的字符串
	 * @return 转换后的 byte 数组, strIn 为 null 时返回 null
	 */
	private static byte[] hexToBytes(String strIn) {
		byte[] arrB = null;
		if (strIn == null ) {
			return null;
		}
		int iLen = strIn.length();
		arrB = new byte[iLen >> 1]; // 两个字符描述一个字节
		for (int i = 0, j = 0; j < iLen; j+=2,i++) {
			char strTmp1 = strIn.charAt(j);
			char strTmp2 = strIn.charAt(j+1);
			arrB[i] = (byte) Integer.parseInt(new String(new char[] {strTmp1,strTmp2}),16); //两个char拼接并解析成16进制字符串后转为byte
		}
		return arrB;
	}

	/**
	 * 将指定的数据根据密钥进行解密
	 * 
	 * @param bytes
	 *            需要解密的 byte 数组
	 * @return 返回解密后的数据, 失败时返回 null
	 */
	private byte[] decrypt(byte[] bytes) { // 解密（返回明文）
		byte[] result = null;
		try {
			result = decryptCipher.doFinal(bytes);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 将指定的 DES 密钥字节数组转换为 Key
	 * 
	 * @param key
	 *            DES 密钥字节数组
	 * @return 要返回的 Key
	 */
	private static Key toDesKey(byte[] key ) { // 根据字节数组生成密钥，取前 8 个字节
		byte[] arrBTmp = new byte[8];
		for (int i = 0; i < key.length && i < arrBTmp.length; i++) {
			arrBTmp[i] = key[i];
		}
		return new SecretKeySpec(arrBTmp, "DES");
	}

	/** 用字节 0-15 来表示其十六进制数 */
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4',
			'5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * 将指定的数据根据密钥执行加密，再转成16进制String
	 * 
	 * @param plain
	 *            需要加密的内容
	 * @return 返回加密后的 Hex String 内容
	 */
	public final String encryptToHex(String plain) {
		String result = null;
		if (plain != null) {
			byte[] bytes = encrypt(plain.getBytes());
			if (bytes != null) {
				int iLen = bytes.length;
				StringBuilder strbuild = new StringBuilder(iLen << 1); // 字符串初始容量为数组长度的 2 倍
				for (int i = 0; i < iLen; i++) {
					strbuild.append(HEX_DIGITS[(bytes[i] >> 4) & 0x0f]);
					strbuild.append(HEX_DIGITS[bytes[i] & 0x0f]);
				}
				result = strbuild.toString();
			}
		}
		return result;
	}

	/**
	 * 将指定的16 进制Sring 类型数据先转为byte[]再根据密钥进行解密
	 * 
	 * @param text
	 *            需要解密的 Hex String
	 * @return 返回解密后的字符串
	 */
	public final String decryptFromHex(String text) {
		String result = null;
		byte[] bytes = null;
		if (text != null ) {
			bytes =hexToBytes(text);
		}
		if (bytes != null) {
			bytes = decrypt(bytes);
			if (bytes != null) {
				result = new String(bytes);
			}
		}
		return result;
	}

	public HexDesCipher() {
		this(defaultKey);
	}

	public HexDesCipher(String key) {
		if (key == null) {
			key = defaultKey;
		}
		try {
			Key dekey = toDesKey(key.getBytes());
			encryptCipher = Cipher.getInstance("DES");
			encryptCipher.init(Cipher.ENCRYPT_MODE, dekey);

			decryptCipher = Cipher.getInstance("DES");
			decryptCipher.init(Cipher.DECRYPT_MODE, dekey);
		} catch (Exception ex) {
			// 初始化失败时加解密均返回 null
		}
	}

}
