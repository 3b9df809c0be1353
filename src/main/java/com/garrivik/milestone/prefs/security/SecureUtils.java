/*
 * Decrypts hex-encoded AES-GCM ciphertext and converts between hex strings and byte arrays.
 * decrypt(String) parses a colon-separated decimal key, turns the hex input into bytes with
 * toByte, and runs the private decrypt with a fixed IV and a 128-bit tag. If decryption fails, it
 * logs at debug level and returns an empty string instead of throwing. toHex reverses toByte and
 * writes upper-case digits.
 */
package com.garrivik.milestone.prefs.security;

import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.utils.ExcludeGenerated;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@ExcludeGenerated
public class SecureUtils {

    private static final String HEX = "0123456789ABCDEF";

    public static String decrypt(final String str) {
        // Key bytes as colon-separated decimal values
        String key = "0:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0:0";
        // The number of parts sets the key length, and AES accepts only 16, 24 or 32 bytes.
        final String[] splittedKey = key.split(":");
        final byte[] keyByte = new byte[splittedKey.length];
        for (int i = 0; i < splittedKey.length; i++) {
            // parseByte accepts only -128 to 127 and runs outside the try, so a bad part throws
            // NumberFormatException to the caller.
            final int integer = Byte.parseByte(splittedKey[i]);
            keyByte[i] = (byte) integer;
        }
        final byte[] bToDecrypt = toByte(str);
        // Starts empty, so the fallback return gives an empty string when decryption throws.
        byte[] decryption = new byte[0];
        try {
            decryption = decrypt(keyByte, bToDecrypt);
            // Uses the platform default charset.
            final String decryptedString = new String(decryption);
            return decryptedString;
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logDebug(e.getMessage());
        }
        return new String(decryption);
    }

    private static byte[] decrypt(final byte[] raw, final byte[] encrypted) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        final SecretKeySpec secretKey = new SecretKeySpec(raw, "AES");
        final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // A new array of the cipher block size (16 for AES), so every call uses the same IV.
        final byte[] iv = new byte[cipher.getBlockSize()];
        final GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(128, iv);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, gcmParameterSpec);
        // Input must end with the 16-byte tag; if the tag does not verify, doFinal throws instead
        // of returning plaintext.
        final byte[] decryption = cipher.doFinal(encrypted);
        return decryption;
    }

    /**
     * Converts a hexadecimal string to a byte array. The hexadecimal characters must be
     * 0-9, or a-f, but radix 16 is assumed. The characters may be upper or lower case.
     *
     * @param hexString A String containing Hex characters
     * @return a byte array containing binary data decoded from the supplied char array. Never null.
     */
    public static byte[] toByte(final String hexString) {
        // Odd-length input drops its last character, so "ABC" gives one byte 0xAB. A non-hex pair
        // throws NumberFormatException.
        final int len = hexString.length() / 2;
        final byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            // Values above 127 wrap: "FF" parses to 255 and byteValue gives -1.
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return result;
    }

    public static String toHex(final byte[] buf) {
        // Null gives an empty string instead of throwing.
        if (buf == null) {
            return "";
        }
        final StringBuilder result = new StringBuilder(2 * buf.length);
        for (final byte b : buf) {
            appendHex(result, b);
        }
        return result.toString();
    }

    private static void appendHex(final StringBuilder sb, final byte b) {
        // The mask removes sign-extended bits: for byte -1, (-1 >> 4) & 0x0f is 15 and -1 & 0x0f
        // is 15, which gives "FF".
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }
}
