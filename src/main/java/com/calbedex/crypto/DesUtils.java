/*
 * Encrypts and decrypts strings with DES, exchanging ciphertext as uppercase hex. Every operation
 * builds a fresh Cipher through createCipher, which turns the key string's bytes into a DESKeySpec
 * and supplies a fixed all-zero eight-byte IV. The instance holds one key, set only by the private
 * constructor; the WithKey variants fall back to it when handed a null or empty key. Each encrypt
 * and decrypt method catches every exception and returns null.
 */
package com.calbedex.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 这个字符串是用算法DES表示的字符串编码的。
 *
 * 输入字符串十六进制转换为字符串，解密，转换为字符串，并返回字符串
 *
 */
public final class DesUtils {

    // =========================================================================
    // Constants
    // =========================================================================
    public static final String ALGORITHM = "DES";
    // =========================================================================
    // Private Static Constants
    // =========================================================================
    private static final String CIPHER_ALGORITHM = "DES";
    /**
     * The constructor always overwrites this, even with null; a null key makes createCipher throw,
     * so every call then returns null.
     */
    private String key = "YOUR_DES_KEY";
    // =========================================================================
    // Private Static Methods
    // =========================================================================

    /**
     * 十六进制转换函数
     *
     * @return byte转换
     */
    private static byte hexCharToNibble(char hex) {
        // indexOf returns -1, cast to byte, for anything outside uppercase hex, lowercase 'a'-'f'
        // included.
        return (byte) ("0123456789ABCDEF".indexOf(hex));
    }

    /**
     * 私用构造函数
     */
    private DesUtils(String key) {
        this.key = key;

    }

    /**
     * 加密字符串，并返回十六进制密文。
     */
    private String encryptString(String object) {
        try {
            Cipher enCipher = createCipher(Cipher.ENCRYPT_MODE, key);
            final byte[] encrypted = enCipher.doFinal(object.getBytes());
            return toHex(encrypted);
        } catch (Exception e) {
            return null;
        }
    }

    private String encryptWithKey(String object, String mKey) {
        try {
            // A null or empty per-call key falls back to the instance key rather than failing.
            if (mKey == null || mKey.length() == 0) {
                mKey = key;
            }

            Cipher enCipher = createCipher(Cipher.ENCRYPT_MODE, mKey);
            final byte[] encrypted = enCipher.doFinal(object.getBytes());
            return toHex(encrypted);
        } catch (Exception e) {
            return null;
        }
    }

    private static String toHex(byte input[]) {
        // The initial capacity covers only one character per byte, but the builder grows to the
        // two characters per byte actually written.
        StringBuilder output = new StringBuilder(input.length);
        for (int i = 0; i < input.length; i++) {
            // & 0xFF maps negative bytes to 0..255 so toHexString gives one or two digits; e.g.
            // 0x0B gives "b", padded with '0' and uppercased to "0B".
            String str = Integer.toHexString(input[i] & 0xFF);
            if (str.length() < 2) {
                output.append(0);
            }
            output.append(str.toUpperCase());
        }
        return output.toString();
    }

    private static Cipher createCipher(int mode, String key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        // Eight zero bytes match the DES block size, so encrypt and decrypt use the same fixed IV
        // without passing it along.
        IvParameterSpec ips = new IvParameterSpec(new byte[]{0, 0, 0, 0, 0, 0, 0, 0});
        // DESKeySpec uses the first eight bytes of the key and throws InvalidKeyException when
        // fewer are available, which the calling methods turn into null.
        DESKeySpec desKey = new DESKeySpec(key.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
        SecretKey securekey = keyFactory.generateSecret(desKey);
        Cipher enCipher = Cipher.getInstance(CIPHER_ALGORITHM);
        enCipher.init(mode, securekey, ips);
        return enCipher;
    }

    /**
     * 将密文值转换为字节并解密，并返回 字符串
     */
    private String decryptString(String encrypted) {
        try {
            // hexToBytes understands only uppercase digits, which matches what toHex produces.
            final byte[] decrypted = hexToBytes(encrypted);
            Cipher deCipher = createCipher(Cipher.DECRYPT_MODE, key);
            return new String(deCipher.doFinal(decrypted));
        } catch (Exception e) {
            return null;
        }
    }

    private String decryptWithKey(String encrypted, String mKey) {
        try {
            if (mKey == null || mKey.length() == 0) {
                mKey = key;
            }

            // Decryption uses the same fallback rule as encryptWithKey, so an empty key on both
            // sides pairs with the instance key.
            final byte[] decrypted = hexToBytes(encrypted);
            Cipher deCipher = createCipher(Cipher.DECRYPT_MODE, mKey);
            return new String(deCipher.doFinal(decrypted));
        } catch (Exception e) {
            return null;
        }
    }

    // 把十六进制表示的字符串转换为字节长度一半的一个字节数组.
    private static byte[] hexToBytes(String src) {
        // Integer division drops the last character of an odd-length string.
        int length = src.length() / 2;
        byte[] raw = new byte[length];

        char[] ds = src.toString().toCharArray();
        for (int i = 0; i < length; i++) {
            int index = i * 2;

            // For valid digits, e.g. "A7", the result is 10 << 4 | 7 = 167, stored as -89. A
            // lowercase or non-hex character yields -1 and corrupts the byte instead of throwing:
            // a -1 low nibble makes the whole byte -1.
            byte high_2 = (byte) "0123456789ABCDEF".indexOf(ds[index]);
            byte low_2 = (byte) "0123456789ABCDEF".indexOf(ds[index + 1]);
            byte result = (byte) ((high_2 << 4) | low_2);
            raw[i] = result;
        }
        return raw;
    }
}
