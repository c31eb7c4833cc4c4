/*
 * Wraps a DES encryptor and decryptor built once in the constructor from the first eight bytes of
 * a key string, and exposes hex-string decryption as its only public operation. A null key falls
 * back to DEFAULT_KEY. Ciphertext travels as lowercase hex: decryptString parses it with
 * hexToBytes, runs the shared decryptor and builds a String with the platform charset. Cipher
 * errors become null, while malformed hex throws out of hexToBytes.
 */
package com.calbedex.crypto;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class DesCipher {

    // =========================================================================
    // Default Key
    // =========================================================================

    protected static String DEFAULT_KEY = "YOUR_DES_KEY";

    // =========================================================================
    // Private Static Constants
    // =========================================================================

    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    // =========================================================================
    // Private Members
    // =========================================================================

    private Cipher encryptor = null;
    private Cipher decryptor = null;

    // =========================================================================
    // Constructors
    // =========================================================================

    /**
     * Constructs an DesCipher using the default key.
     * 
     * @see DesCipher#DesCipher(String)
     * @see DesCipher#DEFAULT_KEY
     */
    public DesCipher() {
        this(DEFAULT_KEY);
    }

    /**
     * Constructs an DesCipher using the provided key.
     */
    public DesCipher(String key) {

        // Only null is replaced; an empty key still goes through makeKey and yields an eight-byte
        // key that is all zero.
        if (key == null) {
            key = DEFAULT_KEY;
        }
        
        // Any setup failure is swallowed and leaves the ciphers null; later doFinal calls then
        // throw NullPointerException, which encryptBytes and decryptBytes catch and turn into
        // null.
        try {

            // getBytes uses the default charset, so the same key string can give different key
            // bytes on platforms with different defaults.
            final Key fixedKey = makeKey(key.getBytes());

            this.encryptor = Cipher.getInstance("DES");
            // Both ciphers are initialized once and reused; doFinal returns a cipher to its
            // initialized state, so calls can follow one another without re-initializing.
            this.encryptor.init(Cipher.ENCRYPT_MODE, fixedKey);

            this.decryptor = Cipher.getInstance("DES");
            this.decryptor.init(Cipher.DECRYPT_MODE, fixedKey);

        } catch (Exception e) {
        }
    }

    // =========================================================================
    // Private Static Methods
    // =========================================================================

    private static String toHex(byte input[]) {

        if (input == null) {
            return null;
        }

        final int length = input.length;

        // Each byte becomes exactly two hex characters, so the builder is sized at twice the input
        // length.
        StringBuilder output = new StringBuilder(length << 1);

        for (int i = 0; i < length; i++) {

            // The & 0xf mask undoes sign extension of negative bytes; e.g. -56 (0xC8) gives 'c'
            // then '8'.
            output.append(HEX_DIGITS[(input[i] >> 4) & 0xf]);
            output.append(HEX_DIGITS[input[i] & 0xf]);
        }

        return output.toString();
    }

    private static byte[] hexToBytes(String hexString) {
        if (hexString == null) {
            return null;
        }

        int length = hexString.length();

      //把十六进制表示的字符串转换为字节长度一半的一个字节数组.
        byte[] bytes = new byte[length >> 1];
        
        char copy[] = new char[2];
        
        // Odd-length input makes charAt(j + 1) run past the end and throw
        // StringIndexOutOfBoundsException, and a non-hex character makes parseInt throw
        // NumberFormatException; neither is caught here or by decryptString.
        for (int i = 0, j = 0; j < length; j += 2) {
            copy[0] = hexString.charAt(j);
            copy[1] = hexString.charAt(j + 1);

            // parseInt yields 0..255 and the cast keeps the low byte, e.g. "c8" gives 200 and then
            // (byte) -56.
            bytes[i++] = (byte) Integer.parseInt(new String(copy), 16);
        }

        return bytes;
    }

    // =========================================================================
    // Private Methods
    // =========================================================================

    private byte[] encryptBytes(byte input[]) {
        try {
            return this.encryptor.doFinal(input);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Inverse of decryptString: text to default-charset bytes, encrypt, then lowercase hex; null
     * input or a failed encryption returns null.
     */
    private String encryptString(String input) {
        if (input == null) {
            return null;
        }

        final byte[] encrypted = encryptBytes(input.getBytes());
        if (encrypted == null) {
            return null;
        }

        return toHex(encrypted);
    }

    private byte[] decryptBytes(byte input[]) {
        try {
            return this.decryptor.doFinal(input);
        } catch (Exception e) {
            return null;
        }
    }

    private static Key makeKey(byte[] input) {

        // DES takes an eight-byte key: a 12-byte input keeps bytes 0..7, while a 3-byte input
        // leaves bytes 3..7 at zero.
        final byte keyBytes[] = new byte[8];

        for (int i = 0; i < input.length && i < keyBytes.length; i++) {
            keyBytes[i] = input[i];
        }

        return new SecretKeySpec(keyBytes, "DES");
    }

    // =========================================================================
    // Public Methods
    // =========================================================================

    /**
     * Hex string is assumed to be the toHex representation of string which was
     * encrypted using the DES algorithm. Hex input string is converted back to
     * String, decrypted, converted to a String, and returned as a String
     *
     */
    public final String decryptString(String input) {

        // Null input returns null, but odd-length or non-hex input throws from hexToBytes instead.
        byte[] encrypted = hexToBytes(input);

        if (encrypted == null) {
            return null;
        }

        byte[] decrypted = decryptBytes(encrypted);

        if (decrypted == null) {
            return null;
        }

        // The plaintext bytes are decoded with the default charset, matching the getBytes call in
        // encryptString only when both run with the same default.
        return new String(decrypted);
    }

}
