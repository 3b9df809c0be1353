package com.pelviza.dimensions.enterprise.util

import android.util.Base64

import com.evmemex.mobile.common.data.secureheader.SecureHeaderDataStore
import com.evmemex.mobile.common.http.cookie.CookieStore
import com.pelviza.dimensions.enterprise.logging.ILogger

import java.nio.charset.StandardCharsets

import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl

import org.json.JSONException
import org.json.JSONObject

/**
 *  A class to manage generating and storing the Secure header AKA x-kronos-app-header.
 */
open class SecureHeader(
    private val dataStore: SecureHeaderDataStore,
    private val cookieStore: CookieStore,
    private val logger: ILogger,
    private val logTag: String
) {

    companion object {
        const val LOG_PREFIX: String = "SecureHeader::"
    }

    // Encryptor for x-kronos-app-header
    open val encryptor: Encryptor = Encryptor()

    /**
     *  Get the secure header value, AKA the x-kronos-app-header.
     *
     * @param serverUrl The URL of the server.
     * @param appID The app ID returned by the status API.
     * @param isOrganizationalDevice The isOrganizationDevice boolean as returned by the status API.
     *
     * @return A secure header value like [x-kronos-app-header-value]
     */
    open fun getSecureHeader(serverUrl: String, appID: String?, isOrganizationalDevice: Boolean): String {
        var headerRetrievedAsString: String = ""
        val startTime: Long = System.currentTimeMillis()
        if (serverUrl.isNotEmpty() && (appID != null && appID.isNotEmpty())) {
            try {
                val jwt: List<String> =
                    getAuthNCookie(serverUrl).split(".") // Split token on '.'
                logger.d(logTag, LOG_PREFIX + "There are " + jwt.size + " parts to decode.")
                if (jwt.size >= 2) {
                    // Decode the JWT header
                    val jwtHeader: ByteArray? = base64Decode(jwt[0])
                    val jwtHeaderString: String? = if (jwtHeader != null) {
                        String(jwtHeader, StandardCharsets.UTF_8)
                    } else {
                        null
                    }
                    logger.d(
                        logTag,
                        LOG_PREFIX + "JWT header: " + logger.mask(jwtHeaderString)
                    )

                    // And now the JWT payload
                    val jwtPayload: ByteArray? = base64Decode(jwt[1])
                    val jwtPayloadString: String? = if (jwtPayload != null) {
                        String(jwtPayload, StandardCharsets.UTF_8)
                    } else {
                        null
                    }
                    logger.d(
                        logTag,
                        LOG_PREFIX + "JWT payload: " + logger.mask(jwtPayloadString)
                    )

                    // Need to get the 'iat' and 'exp' values
                    val json: JSONObject? = if (jwtPayloadString != null) {
                        JSONObject(jwtPayloadString)
                    } else {
                        null
                    }
                    var iatValue: Long? = json?.getLong("iat")
                    logger.i(
                        logTag,
                        LOG_PREFIX + "IAT value: " + logger.mask(iatValue.toString())
                    )

                    val expValue: Long? = json?.getLong("exp")
                    logger.i(
                        logTag,
                        LOG_PREFIX + "EXP value: " + logger.mask(expValue.toString())
                    )

                    if (iatValue != null && expValue != null) {
                        val keyAndInitialVectorSeed: String =
                            "AppInstanceGuid:" + appID + "::" + "IsOrganizationalDevice:" + isOrganizationalDevice + "::" + "DeviceOS:android"

                        // We need to ensure that the key is 32 bytes and the iv is 12 bytes
                        val key: ByteArray =
                            encryptor.normalizeByteArraySize(
                                iatValue.toString(),
                                32
                            ) // iat will be 32 bytes
                        val iv: ByteArray =
                            encryptor.normalizeByteArraySize(
                                expValue.toString(),
                                12
                            ) // exp will be 12 bytes

                        logger.d(
                            logTag,
                            LOG_PREFIX + "Base header: " + logger.mask(keyAndInitialVectorSeed)
                        )

                        // Encrypt the x-kronos-app-header
                        val x_kronos_app_header: String =
                            encryptor.encryptUTF8String(keyAndInitialVectorSeed, key, iv)

                        logger.d(
                            logTag,
                            LOG_PREFIX + "Encrypted header: " + logger.mask(x_kronos_app_header)
                        )

                        // Also store it in the data store
                        dataStore.writeSecureHeader(x_kronos_app_header)
                        headerRetrievedAsString = x_kronos_app_header

                        val endTime: Long = System.currentTimeMillis()
                        logger.d(
                            logTag,
                            LOG_PREFIX + "Getting the header and IAT value took " + (endTime - startTime) + " milliseconds"
                        )
                    } else {
                        // Unable to retrieve the iat or exp values
                        logger.i(
                            logTag,
                            LOG_PREFIX + "Unable to retrieve iat or exp values"
                        )
                        headerRetrievedAsString = ""
                        dataStore.deleteSecureHeader()
                    }
                } else {
                    logger.i(
                        logTag,
                        LOG_PREFIX + "Unable to generate secure header"
                    )
                    headerRetrievedAsString = ""
                    dataStore.deleteSecureHeader()
                }
            } catch (e: IllegalArgumentException) {
                logger.e(
                    logTag,
                    LOG_PREFIX + "Exception with server URL parsing, " +
                        "normalizing the byte array size, or encryption key or IV size",
                    e
                )
                headerRetrievedAsString = ""
                dataStore.deleteSecureHeader()
            } catch (e: JSONException) {
                logger.e(
                    logTag,
                    LOG_PREFIX + "Exception parsing iat and/or exp value",
                    e
                )
                headerRetrievedAsString = ""
                dataStore.deleteSecureHeader()
            } catch (e: Exception) {
                logger.e(
                    logTag,
                    LOG_PREFIX + "General exception making the secure header",
                    e
                )
                headerRetrievedAsString = ""
                dataStore.deleteSecureHeader()
            }
        } else {
            logger.i(
                logTag,
                LOG_PREFIX + "Unable to generate secure header"
            )
            headerRetrievedAsString = ""
            dataStore.deleteSecureHeader()
        }

        return headerRetrievedAsString
    }

    /**
     *  Gets the stored secure header.
     *
     * @return The stored secure header.
     */
    open fun getStoredAppHeader(): String {
        return dataStore.readSecureHeader()
    }

    /**
     *  Clears the stored secure header.
     */
    open fun clearStoredAppHeader() {
        dataStore.deleteSecureHeader()
    }

    /**
     *  Retrieves the AUTHN_TOKEN cookie that's in the CookieStore and is associated with the
     *  [serverUrl].
     *
     *  @param serverUrl The URL of the server.
     *  @return The AUTHN_TOKEN cookie as a [String] or an empty string, "", if the AUTHN_TOKEN
     *  cookie was not found.
     */
    protected open fun getAuthNCookie(serverUrl: String): String {
        var authnTokenAsString: String = ""
        try {
            val cookies: List<Cookie> =
                cookieStore.loadForRequest(serverUrl.toHttpUrl())
            logger.d(
                logTag,
                LOG_PREFIX + "Number of cookies for " + serverUrl + ": " + cookies.size
            )

            // Get the AUTHN_TOKEN cookie
            val authnToken: Cookie =
                cookies.first { "AUTHN_TOKEN".equals(it.name, ignoreCase = true) }

            authnTokenAsString = authnToken.value

        } catch (e: IllegalArgumentException) {
            logger.e(
                logTag,
                LOG_PREFIX + "Can't parse url",
                e
            )
        } catch (e: NoSuchElementException) {
            logger.d(
                logTag,
                LOG_PREFIX + "AUTHN_TOKEN not found, returning empty string"
            )
        }

        return authnTokenAsString
    }

    /**
     *  Decode the [encodedMessage] to obtain the Base64 decoded message.
     *
     * @param encodedMessage The encoded message, Base64 encoded.
     * @return The Base64 decoded message.
     */
    open fun base64Decode(encodedMessage: String): ByteArray {
        return Base64.decode(encodedMessage.replace('-', '+').replace('_', '/').toByteArray(StandardCharsets.UTF_8), Base64.DEFAULT)
    }
}
