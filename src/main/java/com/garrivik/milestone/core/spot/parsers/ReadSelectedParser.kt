/*
 * Handles the response to a read-selected request. On success it only tells ISpotService that the
 * response arrived. On error it forwards the parsed SCError code and message to
 * onReadSelectedFailed. The single shared instance comes from getInstance through a double-checked
 * lock on the class.
 */
package com.garrivik.milestone.core.spot.parsers

import com.google.gson.JsonObject
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.spot.ISpotService
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.SCError

class ReadSelectedParser private constructor() : BaseApiParser(), ApiParser<ISpotService> {

    override fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject, service: ISpotService): Any {
        // The try wraps the service callback itself. An exception thrown by the listener is
        // therefore logged, and its message, or toString when the message is null, is returned
        // instead of propagating.
        return try {
            service.onReadSelectedReceived()
            "read selected response received"
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
            e.message ?: e.toString()
        }
    }

    override fun parseError(responseObject: JsonObject, service: ISpotService): Any {
        val error: SCError = JsonParseUtils.parseError(responseObject)
        service.onReadSelectedFailed(error.code, error.message)
        return error
    }

    companion object {
        @Volatile
        private var mInstance: ReadSelectedParser? = null

        @JvmStatic
        fun getInstance(): ReadSelectedParser {
            if (mInstance == null) {
                synchronized(ReadSelectedParser::class.java) {
                    if (mInstance == null) {
                        mInstance =
                            ReadSelectedParser()
                    }
                }
            }
            return mInstance!!
        }
    }
}
