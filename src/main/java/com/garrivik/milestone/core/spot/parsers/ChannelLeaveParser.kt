/*
 * Reads the leave-channel response and tells the service the outcome. A successful reply triggers
 * the callback only when it carries a channel id in "i" and the request set "parserRequired" in
 * its "d" object. An error reply calls back with failure whenever "i" is present.
 */
package com.garrivik.milestone.core.spot.parsers

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optBoolean
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.core.extensions.optString
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.spot.ISpotService
import com.garrivik.milestone.utils.ObjectHelper

class ChannelLeaveParser private constructor() : BaseSpotParser(), ApiParser<ISpotService> {

    override fun parseSuccess(
            requestObject: JsonObject?,
            responseObject: JsonObject,
            service: ISpotService
    ): Any? {
        // The return value is this flag, whether or not the service was called.
        val isSuccess = responseObject.optBoolean("success")
        val channelId = responseObject.optString("i")
        if (isSuccess && ObjectHelper.isNotEmpty(channelId)) {
            // The flag comes from the original request's payload, not from the response, and the
            // request itself may be null.
            val dataObject = requestObject.optJsonObject("d")
            val isChannelLeaveParserRequired = dataObject.optBoolean(
                    "parserRequired"
            )
            if (isChannelLeaveParserRequired) {
                // The message is empty on success, and only the error path passes text.
                service.onChannelLeave(isSuccess, "")
            }
        }
        return isSuccess
    }

    override fun parseError(
            responseObject: JsonObject,
            service: ISpotService
    ): Any? {
        val parsedError = JsonParseUtils.parseError(responseObject)
        // With no channel id, the error is still returned but the service is not notified.
        val channelId = responseObject.optString("i")
        if (ObjectHelper.isNotEmpty(channelId)) {
            service.onChannelLeave(false, parsedError.message)
        }
        return parsedError
    }

    companion object {

        @Volatile
        private var mInstance: ChannelLeaveParser? = null

        @JvmStatic
        fun getInstance(): ChannelLeaveParser {
            if (mInstance == null) {
                synchronized(ChannelLeaveParser::class.java) {
                    if (mInstance == null) {
                        mInstance = ChannelLeaveParser()
                    }
                }
            }
            return mInstance!!
        }
    }
}
