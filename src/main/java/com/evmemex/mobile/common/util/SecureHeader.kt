package com.evmemex.mobile.common.util

import android.util.Base64

import com.evmemex.mobile.common.data.secureheader.SecureHeaderDataStore
import com.evmemex.mobile.common.http.cookie.CookieStore
import com.evmemex.mobile.common.logging.ILogger
import com.evmemex.mobile.common.logging.LogInfo

import java.nio.charset.StandardCharsets

import okhttp3.HttpUrl.Companion.toHttpUrl

import org.json.JSONException
import org.json.JSONObject

/**
 * The Secure Header class generates a secure header string based on the server URL, app instance ID, and if the device is an organizational device or not
 * The information of the header is encrypted using an encryption key and IV set using the IAT and EXP values found in the Auth N cookie
 */
open class SecureHeader constructor(private val dataStore: SecureHeaderDataStore, private val cookieStore: CookieStore, private val logger: ILogger, private val logTag: String) {

    // Used for log info
    val logInfo = LogInfo(logTag)


    // The object to call encryption methods
    open val encryptor : Encryptor = Encryptor()

    /**
     * Gets the secure header used by the server to understand which app is making calls
     * The base string of the secure header looks like this:
     * AppInstanceGuid:[GUID of the app instance]::IsOrganizationalDevice:[true or false]::DeviceOS:android
     * The resulting string is encrypted, and then stored in the data store for later inspection purposes
     * @param serverUrl The URL to parse the cookies for
     * @param appID The GUID of the app
     * @param isOrganizationalDevice The boolean flag for if the device is an organization device or not, i.e. is mobile access shared or secure
     * @return The secure header string, or an empty string if no secure header could be made
     */
    open fun getSecureHeader(serverUrl: String, appID: String?, isOrganizationalDevice: Boolean): String {
        val start = System.currentTimeMillis()
        var header = ""
        // If a server URL and an app ID were supplied, then make the header string
        // Otherwise there is not enough information to make the key
        if ((appID != null) && (serverUrl.isNotEmpty()) && (appID.isNotEmpty())) {
            try {
                val jwtCookie = getAuthNCookie(serverUrl)

                // Split the JWT into parts, with only 2 being needed so if there aren't at least 2 then something is wrong
                val jwtParts = jwtCookie.split(".")
                logger.d(LOG_PREFIX + "There are ${jwtParts.size} parts to decode.", logInfo)
                if (jwtParts.count() >= 2) {

                    // -------
                    // JWT Header
                    // The first part of the jwt is the header which has signing info, it is only logged

                    val jwtHeader = this.base64Decode(jwtParts[0])?.toString(StandardCharsets.UTF_8)
                    logger.d(LOG_PREFIX + "JWT header: ${logger.mask(jwtHeader)}", logInfo)

                    // -------
                    // JWT Payload
                    // The second part of the jwt is the payload which has the iat and exp time values used for encryption

                    val jwtPayload = this.base64Decode(jwtParts[1])?.toString(StandardCharsets.UTF_8)
                    logger.d(LOG_PREFIX + "JWT payload: ${logger.mask(jwtPayload)}", logInfo)

                    val payloadJson = jwtPayload?.let { JSONObject(it) }

                    // These values are important for the encryption key and IV
                    val iatValue = payloadJson?.getLong("iat")
                    logger.i(LOG_PREFIX + "IAT value: ${logger.mask(iatValue.toString())}", logInfo)
                    val expValue = payloadJson?.getLong("exp")
                    logger.i(LOG_PREFIX + "EXP value: ${logger.mask(expValue.toString())}", logInfo)

                    // -------
                    // Secure header generation
                    // The iat and exp values contributed to an encryption key and IV
                    // These are used to encrypt the base string so that the base string of the header is never readily apparent
                    // The base header looks like this: AppInstanceGuid:[appID]::IsOrganizationalDevice:[true/false]::DeviceOS:android

                    // Without both values no key and IV can be made, so clear the stored header and return an empty one
                    if (iatValue == null || expValue == null) {
                        logger.i(LOG_PREFIX + "Unable to retrieve iat or exp values", logInfo)
                        dataStore.deleteSecureHeader()
                        return ""
                    }

                    val baseHeader = "AppInstanceGuid:$appID::IsOrganizationalDevice:$isOrganizationalDevice::DeviceOS:android"
                    logger.d(LOG_PREFIX + "Base header: ${logger.mask(baseHeader)}", logInfo)

                    // These values need to be normalized for the AESEncrypt routine
                    // Key needs to be 128, 192, or 256 bits long and IV needs to be 12 bytes

                    val key = encryptor.normalizeByteArraySize(iatValue.toString(), 32)
                    val iv = encryptor.normalizeByteArraySize(expValue.toString(), 12)

                    header = encryptor.encryptUTF8String(baseHeader, key, iv)
                    logger.d(LOG_PREFIX + "Encrypted header: ${header}", logInfo)

                    // Store in our data store for access when the app requests it back from the framework
                    dataStore.writeSecureHeader(header)

                    val elapsed = System.currentTimeMillis() - start
                    logger.d(LOG_PREFIX + "Getting the header and IAT value took " + elapsed + " milliseconds", logInfo)
                    return header
                }
            } catch (argumentException: IllegalArgumentException) {
                logger.e(LOG_PREFIX + "Exception with server URL parsing, normalizing the byte array size, or encryption key or IV size", argumentException, logInfo)
                dataStore.deleteSecureHeader()
                return ""
            } catch (jsonException: JSONException) {
                logger.e(LOG_PREFIX + "Exception parsing iat and/or exp value", jsonException, logInfo)
                dataStore.deleteSecureHeader()
                return ""
            } catch (generalException: Exception) {
                logger.e(LOG_PREFIX + "General exception making the secure header", generalException, logInfo)
                dataStore.deleteSecureHeader()
                return ""
            }
        }

        logger.i(LOG_PREFIX + "Unable to generate secure header", logInfo)
        dataStore.deleteSecureHeader()

        return header
    }

    /**
     * Method to return the stored app header if there is one
     * @return The stored secure header, or null if it does not exist
     */
    open fun getStoredAppHeader(): String? {
        return dataStore.readSecureHeader()
    }

    /**
     * Method to clear the stored secure header
     */
    open fun clearStoredAppHeader() {
        dataStore.deleteSecureHeader()
    }

    /**
     * Gets the value of the AUTHN_TOKEN cookie stored for the given URL
     * @return The cookie value, or an empty string if the URL can't be parsed or the cookie is not present
     */
    protected open fun getAuthNCookie(serverUrl: String): String {
        var cookieValue = "" // return blank if auth cookie not present

        try {
            //represents an HTTP url
            val httpUrl = serverUrl.toHttpUrl()
            // try loading cookie to lookfor autn cookie
            val cookies = cookieStore.loadForRequest(httpUrl)
            logger.d(LOG_PREFIX + "Number of cookies for $serverUrl: ${cookies.size}", logInfo)
            val authnCookie = cookies.first { it.name.equals("AUTHN_TOKEN", ignoreCase = true) }

            // cookie found, set cookieValue with it's value
            cookieValue = authnCookie.value

        } catch (e: IllegalArgumentException) {
            logger.e(LOG_PREFIX + "Can't parse url",e, logInfo)
        }
        catch (elementException: NoSuchElementException) {
            logger.d(LOG_PREFIX + "AUTHN_TOKEN not found, returning empty string", logInfo)
        }

        return cookieValue
    }

    /**
     * Decodes a base64 encoded string into a byte array
     */
    open fun base64Decode(encodedMessage: String): ByteArray? {
        val message = encodedMessage.replace('-', '+').replace('_', '/').toByteArray(charset = Charsets.UTF_8)
        return Base64.decode(message, Base64.DEFAULT)
    }

    /**
     * The companion object for the class which holds constant values
     */
    companion object {
        /**
         * String to prepend log messages with to help with finding logs in device logs
         */
        const val LOG_PREFIX = "SecureHeader::"
    }
}
