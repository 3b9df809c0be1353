package com.evmemex.mobile.common.util

import android.util.Base64

import java.nio.charset.StandardCharsets

import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * An AES encryption implementation.
 */
open class Encryptor {

    /**
     * Output is the Base64 (no line breaks) of ciphertext followed by the 16-byte GCM tag.
     */
    fun encrypt(message: String, keyValue: ByteArray, ivValue: ByteArray): ByteArray {
        val cipher = initCipher(Cipher.ENCRYPT_MODE, keyValue, ivValue)
        return base64Encode(cipher.doFinal(message.toByteArray(StandardCharsets.UTF_8)))
    }

    fun encryptUTF8String(message: String, keyValue: ByteArray, ivValue: ByteArray): String
        = encrypt(message, keyValue, ivValue).toString(StandardCharsets.UTF_8)

    /**
     * doFinal throws if the tag does not match, as with a wrong key, wrong IV or altered data.
     */
    fun decrypt(encodedMessage: String, keyValue: ByteArray, ivValue: ByteArray): ByteArray {
        val message = base64Decode(encodedMessage)
        val cipher = initCipher(Cipher.DECRYPT_MODE, keyValue, ivValue)
        return cipher.doFinal(message)
    }

    fun decryptUTF8String(encodedMessage: String, keyValue: ByteArray, ivValue: ByteArray): String
        = decrypt(encodedMessage, keyValue, ivValue).toString(StandardCharsets.UTF_8)

    private fun initCipher(cipherMode: Int, keyValue: ByteArray, ivValue: ByteArray): Cipher {
        // A 32-byte key selects AES-256 and 12 bytes is the standard GCM IV length. Anything else
        // is rejected before the cipher is built.
        require(keyValue.size == 32) { keySizeExceptionMessage }
        require(ivValue.size == 12) { ivSizeExceptionMessage }

        val key = SecretKeySpec(keyValue, "AES")
        // 128 is the tag length in bits. An IV must not be reused with the same key.
        val IV = GCMParameterSpec(128, ivValue)

        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(cipherMode, key, IV)

        return cipher
    }

    /**
     * Helper function to expand or truncate a given `String` to a byte array of fixed size.
     *
     * @param initialValue not nullable. Will be converted to a byte array using UTF-8 encoding.
     * @param byteSize     not nullable. Must be a positive integer.
     * @return byteSize byte array, using truncation as necessary
     * @throws IllegalArgumentException if given an initialValue with length 0
     * @throws IllegalArgumentException if given a byteSize less than or equal to 0
     */
    fun normalizeByteArraySize(initialValue: String, byteSize: Int): ByteArray {
        require(initialValue.isNotEmpty()) { initialValueExceptionMessage }
        require(byteSize > 0) { byteSizeExceptionMessage }

        val initialValueBuilder = StringBuilder()
        initialValueBuilder.append(initialValue)
        // Compares character count, not byte count. Multi-byte UTF-8 characters give more bytes,
        // and the cut can fall inside one.
        if (initialValue.length < byteSize) {
            // Either the length of the final string is less than the desired length, so
            // concatenate the initial string there-unto until it is. The remaining characters are the
            // "unused" bytes.
            val offset = byteSize % initialValue.length
            // Example: "abcd" with byteSize 8 gives padding 2 and offset 0, so "abcdabcdabcd" is
            // cut to "abcdabcd".
            val padding = byteSize / initialValue.length
            for (i in 0 until padding) {
                initialValueBuilder.append(initialValue)
            }
            for (i in 0 until offset) {
                initialValueBuilder.append(initialValue.indexOf(i.toChar()))
            }
        }

        val ret = ByteArray(byteSize)
        val bytes = initialValueBuilder.toString().toByteArray(StandardCharsets.UTF_8)
        // The appended copies make the bytes longer than byteSize, so the copy stays in bounds.
        System.arraycopy(bytes, 0, ret, 0, byteSize)
        return ret
    }

    protected open fun base64Encode(message: ByteArray): ByteArray
        = Base64.encode(message, Base64.NO_WRAP)

    protected open fun base64Decode(encodedMessage: String): ByteArray
        = Base64.decode(encodedMessage.toByteArray(StandardCharsets.UTF_8),
        Base64.DEFAULT)

    companion object {
        const val keySizeExceptionMessage = "The key must be 32 bytes in length"
        const val ivSizeExceptionMessage = "The IV must be 12 bytes in length"
        const val initialValueExceptionMessage = "initialValue cannot be a String of length 0"
        const val byteSizeExceptionMessage = "byteSize cannot be less than or equal to 0"
    }
}
