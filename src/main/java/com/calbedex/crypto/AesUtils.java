/*
 * Converts between text and uppercase-hex AES/CBC/PKCS5Padding ciphertext, with decrypt as the
 * only public method. Each operation derives a 128-bit key from a seed string via deriveKey,
 * builds a fresh Cipher and uses a zero-filled IV of the cipher's block size, so both directions
 * agree without carrying an IV. Hex text is turned into bytes by hexToBytes before decryption and
 * back into text by toHex after encryption. Failures are printed and come back as null (decrypt)
 * or an empty string (encrypt) instead of an exception.
 */
package com.calbedex.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密工具类
 */
public final class AesUtils {
    public static final String TAG="AESUtils";

    /**
     * The second argument is read as hex ciphertext despite its name: it is decoded pairwise,
     * decrypted with the seed-derived key and turned into a String with the platform default
     * charset; bad hex, a wrong key or bad padding is printed and leaves the result null.
     */
    public final static String decrypt(String seed,String cleartext){
		String decrypt = null;
		try {
			byte[] input = null;
			byte[] rawKey=deriveKey(seed.getBytes());
			input = hexToBytes(cleartext);
			
			SecretKeySpec skey = new SecretKeySpec(rawKey, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// The IV is a zero-filled array the length of the cipher's block, so encrypt and
			// decrypt reproduce the same IV without storing it.
			cipher.init(Cipher.DECRYPT_MODE, skey, new IvParameterSpec(
					new byte[cipher.getBlockSize()]));
			byte[] result = cipher.doFinal(input);

			decrypt = new String(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decrypt;
	}
	
	private static String encrypt(String seed, String cleartext){
		byte[] result=null;
		try {	
			byte[]rawKey=deriveKey(seed.getBytes());
			byte[] input = cleartext.getBytes();
			SecretKeySpec skey = new SecretKeySpec(rawKey, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skey, new IvParameterSpec(
					new byte[cipher.getBlockSize()]));
			result = cipher.doFinal(input);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If encryption threw, result is still null and toHex turns it into an empty string rather
		// than throwing.
		return toHex(result);
	}
	private static  byte[] deriveKey(byte[] seed) throws NoSuchAlgorithmException{
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
		sr.setSeed(seed);
		// The 16 key bytes come entirely from the seeded SecureRandom, so decrypting needs the
		// same seed and the same generator output that encrypting used.
		kgen.init(128, sr);
		SecretKey skey = kgen.generateKey();
		byte[] raw = skey.getEncoded();
		return raw;
	}
	private static byte[] encryptBytes(byte[] raw, byte[] clear) throws InvalidAlgorithmParameterException, InvalidKeyException, 
	NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(
				new byte[cipher.getBlockSize()]));
		return cipher.doFinal(clear);
	}
	
	private static byte[] decryptBytes(byte[] raw, byte[] encrypted) throws InvalidAlgorithmParameterException, InvalidKeyException, 
	NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{		
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(
				new byte[cipher.getBlockSize()]));
		return cipher.doFinal(encrypted);
	}
	
	private static String toHex(byte[] array){
		if(array==null)
			return "";
		StringBuffer sb=new StringBuffer(array.length*2);
		final String DIGITS="0123456789ABCDEF";
		for (int i = 0; i < array.length; i++) {
			// array[i] >> 4 sign-extends negative bytes, so the & 0x0f mask keeps the index in
			// 0..15; e.g. byte 0xA7 (-89) gives 'A' then '7'.
			sb.append(DIGITS.charAt(array[i] >>4 & 0x0f)).append(DIGITS.charAt(array[i] & 0x0f));
		}
		return sb.toString();
	}

	private static byte[] hexToBytes(String hex){
		// The length is halved with integer division, so an odd-length string silently drops its
		// last character.
		byte[] result = new byte[hex.length() / 2];
		for (int i = 0; i < result.length; i++) {
			String hb = hex.substring(i * 2, i * 2 + 2);
			Integer item = Integer.valueOf(hb, 16);
			// Integer.valueOf accepts upper- or lowercase hex digits and byteValue keeps the low
			// eight bits, so "FF" (255) becomes -1.
			result[i] = item.byteValue();
		}
		return result;
	}
	
	private static void appendHexByte(StringBuffer sb,byte b){
		final String DIGITS="0123456789ABCDEF";
		sb.append(DIGITS.charAt(b >>4 & 0x0f)).append(DIGITS.charAt(b & 0x0f));
	}
	
	private static String hexToString(String hexdata){
		return new String(hexToBytes(hexdata));
	}
	
	private static String deriveKeyHex(String seed){
		return toHex(seed.getBytes());
	}
}
