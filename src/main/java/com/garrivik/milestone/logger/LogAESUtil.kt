/*
 * Encrypts log text with AES/GCM under a key derived by PBKDF2 from a user string and a random
 * salt, and returns the result as Base64. A fresh 12-byte nonce comes from generateGCMParamSpec.
 * To decrypt, callers must keep the salt and that same spec, derive the key again and call
 * decryptPasswordBased. The object is a lazily created singleton with no instance state, so
 * results depend only on arguments and constants. When the app config reports debug,
 * encryptLogFile and decryptPasswordBased return their input unchanged.
 */
package com.garrivik.milestone.logger

import com.garrivik.milestone.BaseApplication
import java.nio.charset.StandardCharsets
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec
import kotlin.jvm.JvmStatic
import org.apache.commons.codec.binary.Base64

class LogAESUtil private constructor(){

	companion object {

		// region variables

		private const val ALGORITHM = "AES/GCM/NoPadding"

		/**
		 * Tag length for GCM; Cipher appends this 16-byte tag to each ciphertext and checks it
		 * when decrypting.
		 */
		private const val AUTH_TAG_LENGTH_BITS = 128
		private const val IV_LENGTH_BYTES = 12
		private const val IV_BUFFER_LENGTH_BYTES = 24
		private const val KEY_ALGORITHM = "AES"
		private const val KEY_LENGTH = 128
		private const val KEY_FACTORY_ALGORITHM = "PBKDF2WithHmacSHA1"
		/**
		 * Prepended to the user string before PBKDF2; changing it changes every derived key, so
		 * earlier logs could no longer be decrypted.
		 */
		private const val PREPEND_PD = "TALK"
		private const val ITERATIONS_COUNT = 1000
		const val SALT_LENGTH = 32
		const val SEC_RANDOM_ALGORITHM = "SHA1PRNG"

		@Volatile
		private var mInstance: LogAESUtil? = null
		private val ENC = StandardCharsets.UTF_8

		// endregion

		// region internal methods

		/**
		 * Creates the instance under a lock on the class
		 */
		fun createInstance(): LogAESUtil {
			if (null == mInstance) {
				synchronized(LogAESUtil::class.java) {
					mInstance = LogAESUtil()
				}
			}
			return mInstance!!
		}

		// endregion

		// region public methods

		/**
		 * singleton implementation
		 */
		@JvmStatic
		fun getInstance(): LogAESUtil {
			if (null == mInstance) {
				return createInstance()
			}
			return mInstance!!
		}

		/**
		 * clears the instance
		 */
		@JvmStatic
		fun clearInstance() {
			mInstance = null
		}
		// endregion
	}
	fun toBase64(array: ByteArray): String{
		val bytes = Base64.encodeBase64(array)
		return String(bytes, Charsets.UTF_8)
	}

	/**
	 * Runs PBKDF2-HMAC-SHA1 for 1000 iterations over the prefixed string and the salt to produce
	 * 128 bits, a 16-byte AES key. The same string and salt give the same key.
	 */
	@Throws(Exception::class)
	fun generateKey(userProvidedString: String, salt: ByteArray): SecretKey {
		val pbKeySpec = PBEKeySpec((PREPEND_PD + userProvidedString).toCharArray(), salt, ITERATIONS_COUNT, KEY_LENGTH)
		val secretKeyFactory = SecretKeyFactory.getInstance(KEY_FACTORY_ALGORITHM)
		val keyBytes = secretKeyFactory.generateSecret(pbKeySpec).encoded
		return SecretKeySpec(keyBytes, KEY_ALGORITHM)
	}

	/**
	 * Fills saltLength random bytes, so SALT_LENGTH gives 32, and throws if the named SecureRandom
	 * algorithm is unavailable.
	 */
	@Throws(NoSuchAlgorithmException::class)
	fun generateSalt(saltLength: Int, algorithm: String): ByteArray {
		val random = SecureRandom.getInstance(algorithm)
		val salt = ByteArray(saltLength)
		random.nextBytes(salt)
		return salt
	}

	@Throws(NoSuchAlgorithmException::class)
	private fun generateIVBuffer(): ByteArray {
		val secRand = SecureRandom.getInstance(SEC_RANDOM_ALGORITHM)
		val IV = ByteArray(IV_BUFFER_LENGTH_BYTES)
		secRand.nextBytes(IV)
		return IV
	}

	/**
	 * Generic variant where the caller picks the transformation and IV; the input is encoded as
	 * UTF-8 and the output is Base64.
	 */
	@Throws(NoSuchPaddingException::class, NoSuchAlgorithmException::class, InvalidAlgorithmParameterException::class,
		InvalidKeyException::class, BadPaddingException::class, IllegalBlockSizeException::class)
	fun encrypt(algorithm: String?, input: String, key: SecretKey?, iv: IvParameterSpec?): String {
		val cipher = Cipher.getInstance(algorithm)
		cipher.init(Cipher.ENCRYPT_MODE, key, iv)
		val cipherText = cipher.doFinal(input.toByteArray())
		val encBytes = Base64.encodeBase64(cipherText)
		return String(encBytes, Charsets.UTF_8)
	}

	/**
	 * Reverses encrypt and needs the same algorithm, key and IV that encrypt used.
	 */
	@Throws(NoSuchPaddingException::class, NoSuchAlgorithmException::class, InvalidAlgorithmParameterException::class,
		InvalidKeyException::class, BadPaddingException::class, IllegalBlockSizeException::class)
	fun decrypt(algorithm: String?, cipherText: String?, key: SecretKey?,
				iv: IvParameterSpec?): String {
		val cipher = Cipher.getInstance(algorithm)
		cipher.init(Cipher.DECRYPT_MODE, key, iv)
		val decodedBytes = Base64.decodeBase64(cipherText?.toByteArray())
		val plainText = cipher.doFinal(decodedBytes)
		return String(plainText, Charsets.UTF_8)
	}

	/**
	 * Each call draws a new nonce, so the spec it returns must be kept with the ciphertext in
	 * order to decrypt it.
	 */
	@Throws(NoSuchAlgorithmException::class)
	fun generateGCMParamSpec(): GCMParameterSpec {
		// The 24-byte buffer gives bytes 3 through 14 as the 12-byte nonce, and the other bytes
		// are unused.
		val iv = generateIVBuffer()
		// the IV is taken from offset 3 of the random buffer
		return GCMParameterSpec(AUTH_TAG_LENGTH_BITS, iv, 3, IV_LENGTH_BYTES)
	}

	/**
	 * The output is Base64 of the ciphertext followed by the 16-byte tag, so a 10-byte UTF-8 text
	 * gives 26 bytes, which is 36 Base64 characters.
	 */
	@Throws(NoSuchPaddingException::class, NoSuchAlgorithmException::class, InvalidAlgorithmParameterException::class,
		InvalidKeyException::class, BadPaddingException::class, IllegalBlockSizeException::class)
	fun encryptPasswordBased(plainText: String, key: SecretKey?, gcmParamSpec: GCMParameterSpec?): String{
		val aesCipher = Cipher.getInstance(ALGORITHM)
		aesCipher.init(Cipher.ENCRYPT_MODE, key, gcmParamSpec)
		val encryptedOutputText = plainText.toByteArray(ENC)
		val cipherText = aesCipher.doFinal(encryptedOutputText)
		val encBytes = Base64.encodeBase64(cipherText)
		return String(encBytes, Charsets.UTF_8)
	}

	@Throws(NoSuchPaddingException::class, NoSuchAlgorithmException::class, InvalidAlgorithmParameterException::class,
		InvalidKeyException::class, BadPaddingException::class, IllegalBlockSizeException::class)
	fun decryptPasswordBased(cipherText: String?, key: SecretKey?, iv: GCMParameterSpec?): String{
		// In debug the input comes back as it is, matching the pass-through in encryptLogFile; a
		// null input then throws NullPointerException.
		if(BaseApplication.configDetails.isAppDebug){
			return cipherText!!
		}
		val cipher = Cipher.getInstance(ALGORITHM)
		cipher.init(Cipher.DECRYPT_MODE, key, iv)
		val decodedBytes = Base64.decodeBase64(cipherText?.toByteArray())
		// A wrong key, a wrong spec or altered text makes doFinal throw AEADBadTagException.
		val plainText = cipher.doFinal(decodedBytes)
		return String(plainText, Charsets.UTF_8)
	}

	/**
	 * Catches any encryption failure, logs its message and returns null, so callers must handle
	 * null instead of catching an exception.
	 */
	fun encryptLogFile(plainText: String, key: SecretKey?, iv: GCMParameterSpec?): String?{
		if(BaseApplication.configDetails.isAppDebug){
			return plainText
		}
		try{
			return encryptPasswordBased(plainText, key, iv)
		}catch (e: Exception){
			SCLogsManager.getSCLogger().logError(e.message.toString())
		}
		return null
  	}
}
