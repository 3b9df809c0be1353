/*
 * Maps a typing notification's result into a ChatTypingRequest and hands it to the chat service.
 * The lazily created single instance is shared by all callers, and error replies are only
 * converted.
 */
package com.garrivik.milestone.core.chat.parser

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.chat.IChatService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.ChatTypingRequest

/**
 * The parser class to handle the chat typing request
 */
class ChatTypingParser private constructor() : BaseApiParser(), ApiParser<IChatService> {
    companion object {
        @Volatile
        private var mInstance: ChatTypingParser? = null

        @JvmStatic
        fun getInstance(): ChatTypingParser {
            if (mInstance == null) {
                synchronized(ChatTypingParser::class.java) {
                    if (mInstance == null) {
                        mInstance = ChatTypingParser()
                    }
                }
            }
            return mInstance as ChatTypingParser
        }
    }

    override fun parseSuccess(
        requestObject: JsonObject?,
        responseObject: JsonObject,
        service: IChatService
    ): Any? {
        // Mapping failures are logged as errors and become null, and the service is still called
        // with that null, so handleFetchTypingRequest must accept a missing value.
        val response: ChatTypingRequest? = try {
            val result: JsonObject? = responseObject.optJsonObject("result")
            // Gson returns null for a null element, so a missing result reaches the service as
            // null without an exception.
            gson.fromJson(result, ChatTypingRequest::class.java)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
            null
        }
        service.handleFetchTypingRequest(response)
        // Returns the same value, possibly null, that the service received.
        return response
    }

    /**
     * Errors are converted and returned without notifying the service.
     */
    override fun parseError(responseObject: JsonObject, service: IChatService): Any {
        return JsonParseUtils.parseError(responseObject)
    }

}
