/*
 * Handles the custom login response. It pulls the token and channel id from "result", stores the
 * CDN cookie in preferences when one is sent, and passes the token and channel to the service.
 * Errors go to the service's failure callback with the parsed message and code.
 */
package com.garrivik.milestone.core.spot.parsers

import com.google.gson.JsonObject
import com.garrivik.core.extensions.getString
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.core.extensions.optString
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.spot.ISpotService
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.ObjectHelper

class CustomLoginParser private constructor() : BaseApiParser(), ApiParser<ISpotService> {

    override fun parseSuccess(
            requestObject: JsonObject?,
            responseObject: JsonObject,
            service: ISpotService
    ): Any? {
        val result = responseObject.optJsonObject("result")
        val token = result.getString("token")
        val channelId = result.getString("_channel")
        // An empty or missing cookie skips saving, so this call does not overwrite whatever
        // PreferenceManager already holds.
        val cdnCookie = result.optString("Cloud-CDN-Cookie")
        if (ObjectHelper.isNotEmpty(cdnCookie)) {
            PreferenceManager.saveCdnCookie(cdnCookie)
        }
        service.onCustomLoginSuccess(token, channelId)
        // The caller gets a fixed status string, and the token itself reaches only the service.
        return "token received"
    }

    override fun parseError(
            responseObject: JsonObject,
            service: ISpotService
    ): Any? {
        val parsedError = JsonParseUtils.parseError(responseObject)
        service.onCustomLoginFailure(parsedError.message, parsedError.code)
        return parsedError
    }

    companion object {

        @Volatile
        private var mInstance: CustomLoginParser? = null

        /**
         * This is the same lazy singleton as the other parsers: one instance is built under the
         * class lock on first use.
         */
        @JvmStatic
        fun getInstance(): CustomLoginParser {
            if (mInstance == null) {
                synchronized(CustomLoginParser::class.java) {
                    if (mInstance == null) {
                        mInstance = CustomLoginParser()
                    }
                }
            }
            return mInstance!!
        }
    }
}
