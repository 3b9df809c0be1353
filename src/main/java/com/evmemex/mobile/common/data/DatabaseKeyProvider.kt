/*
 * Supplies the SQLCipher database key as a Base64 string and creates it on first use. getDbKey
 * looks for a keystore file in the app's files directory. If the file is absent, initKeystore
 * generates an AES key and writes a new keystore. getDbKey then loads the file, reads the secret
 * entry under the alias and caches the encoded key in dbKey. The installation id is both the
 * keystore password and the entry password, so the same id must be supplied on every run for the
 * stored file to open. Under unit tests the key comes from a system property, and nothing is read
 * or cached.
 */
package com.evmemex.mobile.common.data

import android.content.Context
import com.evmemex.mobile.common.logging.CommonLog
import com.evmemex.mobile.common.util.isUnitTest
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import org.apache.commons.codec.binary.Base64

private const val TRANSFORMATION = "AES"

/**
 * Responsible for generation and storage of the AES key used to enable SQLCipher.
 */
class DatabaseKeyProvider(
    private val databaseKeyAlias: String,
    private val keyStoreFileName: String,
    private val installationId: String
) {
    /**
     * Cached encoded key. Once it is set, later calls return it without touching the keystore
     * file.
     */
    private var dbKey: String? = null

    /**
     * Synchronized so that concurrent first calls cannot both create the keystore file or load it
     * twice.
     */
    @Synchronized
    fun getDbKey(context: Context): String {
        if (isUnitTest()) {
            return java.lang.System.getProperty("unit.test.db.key") ?: ""
        }

        if (dbKey == null) {
            var fis: FileInputStream? = null
            try {
                val keyStoreFile = File(context.filesDir, keyStoreFileName)
                val pswd: CharArray = installationId.toCharArray()

                // This happens on first run only. The file is written before it is read below, so
                // the load that follows finds a keystore.
                if (!keyStoreFile.exists()) {
                    initKeystore(keyStoreFile, pswd)
                }

                // load the keystore protected by the installation id
                val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
                fis = FileInputStream(keyStoreFile)
                val protParam = KeyStore.PasswordProtection(pswd)
                keyStore.load(fis, pswd)
                // The cast expects the alias to hold a secret-key entry, which is what
                // initKeystore stores.
                val secretKey = keyStore.getEntry(databaseKeyAlias, protParam) as KeyStore.SecretKeyEntry
                dbKey = keyToString(secretKey.secretKey)
            } catch (t: Throwable) {
                // Any failure is logged and leaves dbKey unset, so the next call retries the whole
                // load.
                t.printStackTrace()
                CommonLog.e("BaseHelper::Error loading keystore", t)
            } finally {
                close(fis)
            }
        }

        return dbKey!!
    }

    @Throws(KeyStoreException::class, NoSuchAlgorithmException::class, CertificateException::class, IOException::class)
    private fun initKeystore(keyStoreFile: File, pswd: CharArray) {
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
        val protParam = KeyStore.PasswordProtection(pswd)
        var fos: FileOutputStream? = null
        // Loading from null creates an empty in-memory keystore; the new entry is added to it
        // before it is saved to the file.
        keyStore.load(null, pswd)

        val key = KeyGenerator.getInstance(TRANSFORMATION).generateKey()
        val secretKeyEntry = KeyStore.SecretKeyEntry(key)
        keyStore.setEntry(databaseKeyAlias, secretKeyEntry, protParam)

        try {
            fos = FileOutputStream(keyStoreFile)
            keyStore.store(fos, pswd)
        } finally {
            fos?.close()
        }
    }

    private fun keyToString(key: SecretKey): String {
        // Base64 turns every 3 key bytes into 4 characters, rounding up, so a 16-byte key becomes
        // 24 characters.
        return Base64.encodeBase64(key.encoded).toString(Charsets.UTF_8)
    }

    /**
     * Swallows IOException so that a failed close in the finally block cannot replace the outcome
     * of the load.
     */
    private fun close(inputStream: InputStream?) {
        if (null != inputStream) {
            try {
                inputStream.close()
            } catch (e: IOException) {
                //no-op
            }
        }
    }
}
