package com.pelviza.dimensions.enterprise.util

import android.util.Base64

import java.nio.charset.StandardCharsets

import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 *  Encrypts and decrypts messages using AES-256 GCM mode. The encrypted message and any information
 *  needed to decrypt that message will be automatically Base64 encoded to make it easy to store.
 */
open class Encryptor {

    companion object {
        // size of key
        private const val keySize = 32

        // size of initialization vector
        private const val ivSize = 12

        // error messages
        const val keySizeExceptionMessage: String = "The key must be 32 bytes in length"
        const val ivSizeExceptionMessage: String = "The IV must be 12 bytes in length"
        const val byteSizeExceptionMessage: String = "byteSize cannot be less than or equal to 0"
        const val initialValueExceptionMessage: String =
            "initialValue cannot be a String of length 0"
    }

    /**
     *  Encrypt the given message using the given [keyValue] and [ivValue]. The encrypted message is
     *  automatically Base64 encoded.
     *
     * @param message The message to encrypt.
     * @param keyValue Value of the key.
     * @param ivValue Value of the initialization vector.
     * @return The encrypted, encoded message.
     */
    @Throws(IllegalArgumentException::class)
    fun encrypt(message: String, keyValue: ByteArray, ivValue: ByteArray): ByteArray {
        val cipher: Cipher = initCipher(Cipher.ENCRYPT_MODE, keyValue, ivValue)
        val encrypted: ByteArray = cipher.doFinal(message.toByteArray(StandardCharsets.UTF_8))
        return base64Encode(encrypted)
    }

    /**
     *  Encrypt the given message using the given [keyValue] and [ivValue]. The encrypted message is
     *  automatically Base64 encoded.
     *
     * @param message The message to encrypt.
     * @param keyValue Value of the key.
     * @param ivValue Value of the initialization vector.
     * @return The encrypted, encoded message UTF-8 string.
     */
    @Throws(IllegalArgumentException::class)
    fun encryptUTF8String(message: String, keyValue: ByteArray, ivValue: ByteArray): String {
        return String(encrypt(message, keyValue, ivValue), StandardCharsets.UTF_8)
    }

    /**
     *  Decrypt the given [encodedMessage] using the given [keyValue] and [ivValue]. The given
     *  [encodedMessage] is assumed to be Base64 encoded and will automatically be decoded.
     *
     * @param encodedMessage The encoded message to decrypt, Base64 encoded.
     * @param keyValue Value of the key.
     * @param ivValue Value of the initialization vector.
     * @return The decoded, decrypted message.
     */
    @Throws(IllegalArgumentException::class)
    fun decrypt(encodedMessage: String, keyValue: ByteArray, ivValue: ByteArray): ByteArray {
        val encrypted: ByteArray = base64Decode(encodedMessage)
        val cipher: Cipher = initCipher(Cipher.DECRYPT_MODE, keyValue, ivValue)
        return cipher.doFinal(encrypted)
    }

    /**
     *  Decrypt the given [encodedMessage] using the given [keyValue] and [ivValue]. The given
     *  [encodedMessage] is assumed to be Base64 encoded and will automatically be decoded.
     *
     * @param encodedMessage The encoded message to decrypt, Base64 encoded.
     * @param keyValue Value of the key.
     * @param ivValue Value of the initialization vector.
     * @return The decoded, decrypted message UTF-8 string.
     */
    @Throws(IllegalArgumentException::class)
    fun decryptUTF8String(encodedMessage: String, keyValue: ByteArray, ivValue: ByteArray): String {
        return String(decrypt(encodedMessage, keyValue, ivValue), StandardCharsets.UTF_8)
    }

    /**
     *  Initialization function called by encrypt and decrypt to set up the cipher to proceed with
     *  the encryption or decryption.
     *
     * @param cipherMode The cipher mode which should be either Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE.
     * @param keyValue The key value to use.
     * @param ivValue The initialization vector value to use.
     * @return The cipher used for the encryption or decryption.
     */
    @Throws(IllegalArgumentException::class)
    private fun initCipher(cipherMode: Int, keyValue: ByteArray, ivValue: ByteArray): Cipher {
        // Make sure the key value is the correct size
        if (keyValue.size != keySize) {
            throw IllegalArgumentException(keySizeExceptionMessage)
        }

        // Make sure the initialization vector is the correct size
        if (ivValue.size != ivSize) {
            throw IllegalArgumentException(ivSizeExceptionMessage)
        }

        val key: SecretKey = SecretKeySpec(keyValue, "AES")
        val spec: GCMParameterSpec = GCMParameterSpec(128, ivValue)

        val cipher: Cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(cipherMode, key, spec)

        return cipher
    }

    /**
     *  A utility function to simplify the process of normalizing a [ByteArray] to a specific size.
     *
     * @param initialValue The initial value to convert and normalize to a ByteArray specific size.
     * @param byteSize The size of the ByteArray that must be created from the initial value.
     * @return A ByteArray of byteSize.
     */
    @Throws(IllegalArgumentException::class)
    fun normalizeByteArraySize(initialValue: String, byteSize: Int): ByteArray {
        // We need to set up the initialValue string so that enough characters are available to
        // represent a key of end size byteSize

        // Make sure that the initialValue is not length 0
        if (initialValue.isEmpty()) {
            throw IllegalArgumentException(initialValueExceptionMessage)
        }

        // Make sure that the byteSize is not less than or equal to 0
        if (byteSize <= 0) {
            throw IllegalArgumentException(byteSizeExceptionMessage)
        }

        // If initialValue is less than the specified byteSize we need to make it bigger
        val tempInitialValue: StringBuilder = StringBuilder(initialValue)
        if (initialValue.length < byteSize) {
            val numberOfCharsNeeded = byteSize % initialValue.length
            val numberOfTimesToAppendValue = byteSize / initialValue.length

            // Put in as many copies of the original value as possible
            for (i in 0 until numberOfTimesToAppendValue) {
                tempInitialValue.append(initialValue)
            }

            // Append the remainder of characters needed to get up to byteSize
            for (j in 0 until numberOfCharsNeeded) {
                tempInitialValue.append(initialValue.indexOf(j.toChar()))
            }
        }

        // Now, create the key by copying anywhere from 0 to byteSize (key size or iv size) into a
        // separate key or iv value
        val result = ByteArray(byteSize)
        System.arraycopy(tempInitialValue.toString().toByteArray(StandardCharsets.UTF_8), 0, result, 0, byteSize)

        return result
    }

    /**
     *  Encode the [message] in Base64 format.
     *
     * @param message The message to encode.
     * @return The Base64 encoded message.
     */
    protected open fun base64Encode(message: ByteArray): ByteArray {
        return Base64.encode(message, Base64.NO_WRAP)
    }

    /**
     *  Decode the [encodedMessage] to obtain the Base64 decoded encrypted message.
     *
     * @param encodedMessage The encoded message, Base64 encoded.
     * @return The Base64 decoded, encrypted message.
     */
    protected open fun base64Decode(encodedMessage: String): ByteArray {
        return Base64.decode(encodedMessage.toByteArray(StandardCharsets.UTF_8), Base64.DEFAULT)
    }
}
