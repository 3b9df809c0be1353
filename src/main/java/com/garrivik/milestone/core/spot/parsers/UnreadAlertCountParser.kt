/*
 * Reads the unread alert count from the "count" field of the response's "result" object and passes
 * it to ISpotService. On error it forwards the parsed SCError message and code instead. The
 * returned string, such as "unread count 3", serves only as a readable result.
 */
package com.garrivik.milestone.core.spot.parsers

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optInt
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.spot.ISpotService
import com.garrivik.milestone.models.SCError

class UnreadAlertCountParser : BaseApiParser(), ApiParser<ISpotService> {

    override fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject, service: ISpotService): Any {
        // Unlike the gson-based parsers, this read has no try, so nothing here routes a malformed
        // body to onUnreadAlertCountFailure; the count comes straight from the opt extensions.
        val count: Int = responseObject.optJsonObject("result").optInt("count")
        service.onUnreadAlertCountSuccess(count)
        return "unread count $count"
    }

    override fun parseError(responseObject: JsonObject, service: ISpotService): Any {
        val error: SCError = JsonParseUtils.parseError(responseObject)
        service.onUnreadAlertCountFailure(error.message, error.code)
        return error
    }

    companion object {

        @Volatile
        private var mInstance: UnreadAlertCountParser? = null

        @JvmStatic
        fun getInstance(): UnreadAlertCountParser {
            if (mInstance == null) {
                synchronized(UnreadAlertCountParser::class.java) {
                    if (mInstance == null) {
                        mInstance =
                            UnreadAlertCountParser()
                    }
                }
            }
            return mInstance!!
        }
    }
}
