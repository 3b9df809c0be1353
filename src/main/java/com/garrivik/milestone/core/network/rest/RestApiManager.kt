/*
 * Sends REST requests described as JSON objects through a Retrofit service and feeds the replies
 * into the same response processor used for socket data. Each public call method resolves the path
 * from "p", reads the id from "i" and moves client-only keys starting with "extra_" out of the
 * request before building the call. Replies are handled on a background thread: a non-null body
 * goes to handleSuccess, which stamps path, id and extra keys back onto it, and a null body goes
 * to handleFailure, which posts bus events or rebuilds a socket-style error. Security headers are
 * read from preferences that parseSecurityHeaders fills, so they exist only after a request
 * carrying a true "extra_parse_headers" has succeeded.
 */
package com.garrivik.milestone.core.network.rest

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.garrivik.core.extensions.isEmpty
import com.garrivik.core.extensions.isValidJsonElement
import com.garrivik.core.extensions.optBoolean
import com.garrivik.core.extensions.optString
import com.garrivik.milestone.core.network.socket.SCSocketDataManager
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.OnCustomLoginForbiddenError
import com.garrivik.milestone.events.SecurityTokenFailure
import com.garrivik.milestone.events.SecurityTokenSuccess
import com.garrivik.milestone.events.UnauthorizedAccess
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.SCError
import com.garrivik.milestone.notifications.NotificationSettingsFetchEvent
import com.garrivik.milestone.notifications.NotificationSettingsUpdateEvent
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.GarrivikManager
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import kotlin.text.Regex
import kotlin.text.startsWith
import kotlin.text.contains
import okhttp3.Cookie
import okhttp3.Headers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object RestApiManager {

    /**
     * Matched as a key prefix, not a suffix: any request key beginning with it stays on the client
     * and is copied onto the response instead.
     */
    const val EXTRA_PARAM_SUFFIX = "extra_"

    /**
     * The "i" key is only read, not removed, so the id is also sent in the request body; a missing
     * id becomes "--".
     */
    private fun getResponseId(request: JsonObject): String {
        return request.optString("i", "--")
    }

    /**
     * Throws when "p" is empty, so callers must set it. A relative path is joined to the stored
     * server path, so server path S and "/v2/items" give "S/core-svc/v2/items"; a path starting
     * with "http" is used unchanged.
     */
    private fun getApiPath(request: JsonObject): String {
        var finalUrl: String
        val path = JsonParseUtils.getApiPath(request)
        if (ObjectHelper.isEmpty(path)) {
            throw IllegalArgumentException("Path parameter is missing from request $request")
        }
        // Removed here so the path is never sent in the body; the request object passed in is
        // changed in place.
        request.remove("p")
        finalUrl = path
        if (!path.startsWith("http")) {
            finalUrl = PreferenceManager.getServerPath() + "/core-svc" + path
        }
        return finalUrl
    }

    /**
     * Keys are collected first and removed after the loop, because removing from keySet while
     * iterating it would throw. If a value is not a primitive, asString throws, the warning is
     * logged, no keys are removed and only the params read before the failure are returned.
     */
    private fun getExtraParamsFrom(request: JsonObject): JsonObject {
        val extraParams = JsonObject()
        try {
            val iterator = request.keySet().iterator()
            val removeMe = ArrayList<String>()
            while (iterator.hasNext()) {
                val key = iterator.next()
                // Extract extra params from the request that are client specific such as data that needs to be passed
                // to response but should not be sent to server.
                if (key.startsWith(EXTRA_PARAM_SUFFIX)) {
                    extraParams.addProperty(key, request.get(key).asString)
                    removeMe.add(key)
                }
            }
            // Clean up the request data so that it does not contain any client specific parameters.
            for (token in removeMe) {
                request.remove(token)
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
        return extraParams
    }

    /**
     * When offline nothing is sent and no callback or event follows.
     */
    fun callPostApi(request: JsonObject) {
        val path = getApiPath(request)
        val id = getResponseId(request)
        val extraParams = getExtraParamsFrom(request)
        Logger.d("extraParams: $extraParams")
        // Re-parsing the cleaned request produces a separate copy, so later changes to the
        // caller's object do not reach the body.
        val restRequest = JsonParser.parseString(request.toString()).asJsonObject
        Logger.d("REST_CALL", "Request POST: $path $restRequest")
        val isNetworkConnectedFlag = NetworkUtils.getInstance().isNetworkConnected
        SCLogsManager.getSCLogger().logDebug("Request POST API call for $path with id $id | isNetworkConnected $isNetworkConnectedFlag")
        if (isNetworkConnectedFlag) {
            val headers = securityHeaders
            val call = GarrivikManager.getService().callPostApi(path, headers, restRequest)
            handleApiCall(path, id, extraParams, call)
        }
    }

    /**
     * Unlike the other calls, no security headers are sent.
     */
    fun callPostCloudApi(request: JsonObject) {
        val path = getApiPath(request)
        val id = getResponseId(request)
        val extraParams = getExtraParamsFrom(request)
        Logger.d("extraParams: $extraParams")
        val restRequest = JsonParser.parseString(request.toString()).asJsonObject
        Logger.d("REST_CALL", "Request POST: $path $restRequest")
        val isNetworkConnectedFlag = NetworkUtils.getInstance().isNetworkConnected
        SCLogsManager.getSCLogger().logDebug("Request POST API call for $path with id $id | isNetworkConnected $isNetworkConnectedFlag")
        if (isNetworkConnectedFlag) {
            // Reads "key" from the request; a missing "key" makes this throw. The key also remains
            // in the body.
            val call = GarrivikManager.getService().callPostCloudApi(path, restRequest, request["key"].asString)
            handleApiCall(path, id, extraParams, call)
        }
    }

    /**
     * Connectivity is only logged here, so the call is enqueued even when offline. GET sends no
     * body; restRequest is built only for the log.
     */
    fun callGetApi(request: JsonObject) {
        val path = getApiPath(request)
        val id = getResponseId(request)
        val extraParams = getExtraParamsFrom(request)
        Logger.d("extraParams: $extraParams")
        val restRequest = JsonParser.parseString(request.toString()).asJsonObject
        Logger.d("REST_CALL", "Request GET: $path $restRequest")
        val isNetworkConnectedFlag = NetworkUtils.getInstance().isNetworkConnected
        SCLogsManager.getSCLogger().logDebug("Request GET API call for $path with id $id | isNetworkConnected $isNetworkConnectedFlag")
        val headers = securityHeaders
        val call = GarrivikManager.getService().callGetApi(path, headers)
        handleApiCall(path, id, extraParams, call)
    }

    /**
     * The cleaned request is sent as the DELETE body together with the security headers.
     */
    fun callDeleteApi(request: JsonObject) {
        val path = getApiPath(request)
        val id = getResponseId(request)
        val extraParams = getExtraParamsFrom(request)
        Logger.d("extraParams: $extraParams")
        val restRequest = JsonParser.parseString(request.toString()).asJsonObject
        Logger.d("REST_CALL", "Request DELETE: $path $restRequest")
        val isNetworkConnectedFlag = NetworkUtils.getInstance().isNetworkConnected
        SCLogsManager.getSCLogger().logDebug("Request DELETE API call for $path with id $id | isNetworkConnected $isNetworkConnectedFlag")
        if (isNetworkConnectedFlag) {
            val headers = securityHeaders
            val call = GarrivikManager.getService().callDeleteApi(path, headers, restRequest)
            handleApiCall(path, id, extraParams, call)
        }
    }

    private fun handleApiCall(path: String, id: String, extraParams: JsonObject, call: Call<JsonObject?>) {
        SCLogsManager.getSCLogger().logDebug("Sending REST API call for $path with id $id")
        call.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, response: retrofit2.Response<JsonObject?>) {
                // Parsing and event posting run off the callback thread.
                GarriVikBackgroundThread.runHeavyWeightTask(
                    Runnable {
                        SCLogsManager.getSCLogger().logDebug("Received REST_API response code " + response.raw().code + " message " + response.raw().message)
                        SCLogsManager.getSCLogger().logDebug("Received REST API response for $path with id $id")
                        Logger.d("REST_CALL", "Response actual: " + response.body().toString())
                        // Retrofit leaves body null for non-2xx responses and for empty 204/205
                        // replies, so those all take the failure path.
                        if (response.body() == null) {
                            handleFailure(path, response, id, extraParams)
                        } else {
                            handleSuccess(path, response, id, extraParams)
                        }
                    })
            }

            // Called for transport errors, where no HTTP response exists. Only a token request
            // gets a failure event; other callers receive nothing for this id.
            override fun onFailure(call: Call<JsonObject?>, throwable: Throwable) {
                SCLogsManager.getSCLogger().logDebug("Failed REST API response for $path with id $id")
                SCLogsManager.getSCLogger().logWarn(throwable)
                if (extraParams.optBoolean("extra_parse_headers")) {
                    BusProvider.getInstance().post(SecurityTokenFailure())
                }
            }
        })
    }

    fun handleFailure(path: String, response: retrofit2.Response<JsonObject?>, id: String, extraParams: JsonObject) {
        // Kept as the result when the error body is absent, is not JSON, or fails to convert.
        var scError = SCError.getDefaultError()
        // The body can be read once: the log and the handlers below share this reading.
        val errorBodyString = response.errorBody()?.string()
        Logger.d("error body: $errorBodyString")
        // If the desired error response is available, use it to get the error details from the server
        // The expected default error for all error cases.
        if (errorBodyString != null) {
            try {
                if (ObjectHelper.isNotEmpty(errorBodyString) && errorBodyString.isValidJsonElement()) {
                    val error = JsonParseUtils.getJsonObject(errorBodyString)
                    scError = JsonParseUtils.getGson().fromJson(error["error"], SCError::class.java)
                } else {
                    SCLogsManager.getSCLogger().logWarn("Invalid error response: $errorBodyString")
                }
            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logError(e)
            }
        }

        // The update path is checked first because it also contains
        // "/v2/user/notification/settings"; in the reverse order an update failure would be
        // reported as a fetch failure.
        if (path.contains("/v2/user/notification/settings/update")) {
            // Notification Settings update failure
            BusProvider.getInstance().post(NotificationSettingsUpdateEvent(false))
        } else if (path.contains("/v2/user/notification/settings")) {
            // Notification Settings failure
            BusProvider.getInstance().post(NotificationSettingsFetchEvent(null, scError))
        } else if (response.code() == 401) {
            // Unauthorized access
            handle401Error(errorBodyString, scError)
        } else if (response.code() >= 400 && errorBodyString != null) {
            handle4xxError(errorBodyString, path, id, extraParams, response.code())
        }
    }

    fun handleSuccess(path: String, response: retrofit2.Response<JsonObject?>, id: String, extraParams: JsonObject) {
        // Stripping the server prefix gives back the relative path the processor keys on:
        // "S/core-svc/v2/items" becomes "/v2/items". An absolute URL outside S stays whole.
        var finalPath = path
        val serverPath = PreferenceManager.getServerPath() + "/core-svc"
        if (path.startsWith(serverPath)) {
            finalPath = path.substring(serverPath.length)
        }
        // Adding path parameter to the successful response to map it to the old web socket data flow.
        response.body()?.addProperty("p", finalPath)
        response.body()?.addProperty("i", id)
        // Extra params are copied onto the body, replacing any body keys of the same name.
        for (key in extraParams.keySet()) {
            response.body()?.addProperty(key, extraParams[key].asString)
        }

        // Parse and keep security headers if it is a part of successful response
        if (extraParams.optBoolean("extra_parse_headers")) {
            parseSecurityHeaders(response)
        }
        // Convert the response to the required json format that is parsable by existing parsers and then pass the
        // response to the existing REST API's response parser after sending it through the socket data manager.
        Logger.d("REST_CALL", "Response: " + response.body().toString())
        // Reparsing the body's text hands the processor a fresh object built from the stamped
        // response.
        SCSocketDataManager.responseProcessor(JsonParseUtils.getJsonObject(response.body().toString()))
    }

    /**
     * The body is non-null here. The forbidden-login event fires only for a 403 with an empty
     * body, and that empty body then fails the check below, so nothing else is posted.
     */
    private fun handle4xxError(errorBodyString: String, path: String, id: String, extraParams: JsonObject, errorCode: Int) {
        Logger.d("error body: $errorBodyString")
        if (path.contains("/mobile/custom/login") && errorBodyString.isEmpty() && errorCode == 403) {
            BusProvider.getInstance().post(OnCustomLoginForbiddenError())
        }
        try {
            // A body that is not valid JSON is skipped without an event or a warning.
            if (ObjectHelper.isNotEmpty(errorBodyString) && errorBodyString.isValidJsonElement()) {
                val error = JsonParseUtils.getJsonObject(errorBodyString)
                // Parse and convert the response error to the expected format so that it can be
                // parsed by existing parsers.
                Logger.d("errBody: $error")

                // Adding path parameter to the error response to map it to the old web socket data flow.
                error.addProperty("p", path.removePrefix(PreferenceManager.getServerPath() + "/core-svc"))
                error.addProperty("i", id)
                for (key in extraParams.keySet()) {
                    error.addProperty(key, extraParams[key].asString)
                }
                Logger.d("REST_CALL", "Parsed Error Response: $error")
                SCSocketDataManager.responseProcessor(error)
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
            // Token requests get a failure event when the error cannot be parsed or stamped.
            if (extraParams.optBoolean("extra_parse_headers")) {
                BusProvider.getInstance().post(SecurityTokenFailure())
            }
        }
    }

    private fun handle401Error(errorBody: String?, scError: SCError) {
        // Marks channel data as outdated before reporting the unauthorized access.
        PreferenceManager.setChannelDataOutdated(true)
        SCLogsManager.getSCLogger().logDebug("error body: $errorBody")
        // A code of 0 uses the fixed text; any other code uses the server's message.
        val error: String = if (scError.code == 0) {
            "Unauthorized Access"
        } else {
            scError.message
        }
        BusProvider.getInstance().post(UnauthorizedAccess(error))
    }

    /**
     * Rebuilt on every read from preferences, so newly saved tokens apply to the next call. Each
     * header is added only when its stored value is non-empty.
     */
    private val securityHeaders: Map<String, String>
        get() {
            val tokenId = PreferenceManager.getString("XSRF_TOKEN_ID", "")
            val headers = HashMap<String, String>()
            val csrfCookie = getCsrfCookie()
            if (!ObjectHelper.isEmpty(csrfCookie)) {
                headers["Cookie"] = csrfCookie
            }
            if (!ObjectHelper.isEmpty(tokenId)) {
                // The header name is the stored XSRF cookie name saved by parseSecurityHeaders,
                // and its value is the saved XSRF token.
                headers[tokenId] = PreferenceManager.getXSRFToken()
            }
            return headers
        }

    /**
     * Returns "" unless both the stored CSRF cookie and the CSRF token are non-empty.
     */
    fun getCsrfCookie(): String {
        if (!ObjectHelper.isEmpty(PreferenceManager.getCsrfCookie())) {
            val token = PreferenceManager.getCSRFToken()
            if (!ObjectHelper.isEmpty(token)) {
                // Extract token:value and expires from saved token
                val strArray = token?.split(Regex(";"))?.toTypedArray()
                // If server does not send both or does not have expiry of token do nothing
                if (strArray != null && strArray.size >= 3) {
                    val tokenType = strArray[0]
                    val tokenValue = strArray[1]
                    // The third field must be numeric, or toLong throws.
                    val expiresAt = strArray[2].toLong()
                    // If token value is empty do nothing
                    if (tokenValue.isNotEmpty()) {
                        // The third field is an absolute expiry time in epoch milliseconds and is
                        // used as it is.
                        val timeToLive = expiresAt
                        val simpleDateFormat = SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US)
                        val dateInCookieString = Date(timeToLive)
                        // The time zone is set before formatting so the expiry is written in UTC;
                        // Locale.US keeps the day and month names in English. For "n;v;T" the
                        // result is "n=v; expires=" followed by T formatted in UTC.
                        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
                        val cookie = "$tokenType=$tokenValue; expires=${simpleDateFormat.format(dateInCookieString)}"
                        return cookie
                    }
                }
            }
        }
        return ""
    }

    private fun parseSecurityHeaders(response: retrofit2.Response<JsonObject?>) {
        // A missing or false "success" skips everything, including the success event.
        val result = response.body()?.get("success")?.asBoolean ?: false
        if (result) {
            // The cookie names to look for come from the body's result object; if either is
            // absent, that kind of cookie never matches.
            val csrfCookieName = response.body()?.getAsJsonObject("result")?.get("csrf")?.asString
            val xsrfCookieName = response.body()?.getAsJsonObject("result")?.get("xsrf")?.asString
            val url = response.raw().request.url
            val cookies: Headers = response.headers()
            // Parses the response's Set-Cookie headers against the request URL.
            val csrfCookies = Cookie.parseAll(url, cookies)

            for (cookie in csrfCookies) {
                if (cookie.name.equals(csrfCookieName, ignoreCase = true)) {
                    // Stored in the semicolon form that getCsrfCookie splits back into name, value
                    // and expiry.
                    val csrfCookie = "${cookie.name};${cookie.value};${cookie.expiresAt}"
                    PreferenceManager.saveString("CSRF_TOKEN_ID", csrfCookieName)
                    PreferenceManager.saveCSRFToken(csrfCookie)
                    SCLogsManager.getSCLogger().logInfo("CSRF_TOKEN_ID", csrfCookieName)
                } else if (cookie.name.equals(xsrfCookieName, ignoreCase = true)) {
                    // This saved name becomes the XSRF header name in securityHeaders.
                    PreferenceManager.saveString("XSRF_TOKEN_ID", xsrfCookieName)
                    PreferenceManager.saveXSRFToken(cookie.value)
                    PreferenceManager.saveXSRFTokenName(cookie.name)
                    SCLogsManager.getSCLogger().logInfo("XSRF_TOKEN_ID", xsrfCookieName)
                }
            }

            // Posted whenever success is true, even if no cookie matched and nothing was saved.
            BusProvider.getInstance().post(SecurityTokenSuccess())
        }
    }
}
