/*
 * Maps a lite chat list response to a LiteChatResponse and reports it to the service. A parsed
 * object goes to onLiteChatListSuccess. When mapping yields null, the failure callback gets a
 * fixed message and code. An error response reaches the same failure callback with the server's
 * message and code.
 */
package com.garrivik.milestone.core.spot.parsers

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.spot.ISpotService
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.LiteChatResponse

/**
 * Singleton parser class to parse the lite chat list response
 */
class LiteChatListParser private constructor() : BaseApiParser(),
    ApiParser<ISpotService> {

    override fun parseSuccess(
        requestObject: JsonObject?,
        responseObject: JsonObject,
        service: ISpotService
    ): Any? {
        // This stays null when Gson throws, and the exception is only logged, so the failure
        // callback below covers that case.
        var parsedResponse: LiteChatResponse? = null
        try {
            parsedResponse = gson.fromJson(
                responseObject.optJsonObject("result"),
                LiteChatResponse::class.java
            )
        } catch (exception: Exception) {
            SCLogsManager.getSCLogger().logWarn(exception)
        }
        parsedResponse?.let {
            service.onLiteChatListSuccess(it)
        } ?: service.onLiteChatListFailure("Some error occurred", 14001)
        // Returns the parsed object, or null when mapping failed.
        return parsedResponse
    }

    override fun parseError(
        responseObject: JsonObject,
        service: ISpotService
    ): Any? {
        // The parsed error is both passed to the service and returned to the caller.
        val parsedError = JsonParseUtils.parseError(responseObject)
        service.onLiteChatListFailure(parsedError.message, parsedError.code)
        return parsedError
    }

    companion object {

        @Volatile private var mInstance: LiteChatListParser? = null

        @JvmStatic
        fun getInstance(): LiteChatListParser {
            if (mInstance == null) {
                synchronized(LiteChatListParser::class.java) {
                    if (mInstance == null) {
                        mInstance = LiteChatListParser()
                    }
                }
            }
            return mInstance!!
        }
    }
}
