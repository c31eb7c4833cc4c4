/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, and turns the ciphertext
 * into text through ByteCodec and back. Both directions must use the same password for the text to
 * come back.
 */
package com.s1.lib.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import com.s1.support.codec.bytes.ByteCodec;

/** DES 加解密
 * */
public final class DesCbcUtil{
	/**
	 * Used as the IV in both directions. DES needs exactly 8 IV bytes, so changing the length of
	 * this value makes cipher.init fail.
	 */
	private final static String IV="CHANGEME";
	private static final String TRANSFORMATION = "DES/CBC/PKCS5Padding";
	
	public static String encrypt(String password,String data) {
        byte[] r = encryptBytes(password, data.getBytes());
        ByteCodec byteCodec = new ByteCodec();
        return byteCodec.encodeToString(r);
    }
	
	private static byte[] encryptBytes(String password, byte[] data) {  
        byte[] encryptedData = null;  
        try {  
            // DESKeySpec takes the first 8 bytes of the password; a shorter password throws, and
            // the catch below turns that into a null result.
            DESKeySpec desKeySpec = new DESKeySpec(password.getBytes());  
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");  
            SecretKey secretKey = secretKeyFactory.generateSecret(desKeySpec);  
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);  
            IvParameterSpec iv = new IvParameterSpec(IV.getBytes());  
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);  
            // PKCS5 padding always adds 1 to 8 bytes: 5 bytes of input give 8 bytes out, and 8
            // bytes give 16.
            encryptedData = cipher.doFinal(data);  
        } catch (Exception e) {  
            e.printStackTrace();
        }  
        return encryptedData;  
    }
	
	public static String decrypt(String password,String data){
		ByteCodec byteCodec = new ByteCodec();
		byte[] data1 = byteCodec.decode(data.getBytes());
		byte[] r = decryptBytes(password, data1);
		// Decodes with the platform default charset, as encrypt's getBytes did. If decryptBytes
		// returned null, this constructor throws NullPointerException.
		return new String(r);
	}
    
	
    private static byte[] decryptBytes(String password, byte[] data) {  
        byte[] decryptedData = null;  
        try {  
            DESKeySpec desKeySpec = new DESKeySpec(password.getBytes());  
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");  
            SecretKey secretKey = secretKeyFactory.generateSecret(desKeySpec);  
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);  
            IvParameterSpec iv = new IvParameterSpec(IV.getBytes());  
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);  
            decryptedData = cipher.doFinal(data);  
        } catch (Exception e) {  
            e.printStackTrace();
        }  
        return decryptedData;  
    }
    
}
