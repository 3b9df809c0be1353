/*
 * Handles the response saying that a chat's message was seen. On success the chat id and the other
 * user's id are read from "result" and passed to the chat service. Errors are only converted into
 * the exception that JsonParseUtils builds. One shared instance is created on first request.
 */
package com.garrivik.milestone.core.chat.parser

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.core.extensions.optString
import com.garrivik.milestone.core.chat.IChatService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils

class ChatMessageSeenParser private constructor() : BaseApiParser(), ApiParser<IChatService> {

    override fun parseSuccess(
        requestObject: JsonObject?,
        responseObject: JsonObject,
        service: IChatService
    ): Any {
        val result = responseObject.optJsonObject("result")
        // Reads the chat id from the "_chat" key, next to "otherUserId" in the same result object.
        service.handleChatMessageSeen(result.optString("_chat"), result.optString("otherUserId"))
        return "Chat message seen parsed"
    }

    override fun parseError(responseObject: JsonObject, service: IChatService): Any {
        return JsonParseUtils.parseError(responseObject)
    }

    companion object {

        @Volatile
        private var mInstance: ChatMessageSeenParser? = null

        @JvmStatic
        fun getInstance(): ChatMessageSeenParser {
            // Double-checked locking: only the first callers take the lock, and the inner check
            // prevents a second instance.
            if (mInstance == null) {
                synchronized(ChatMessageSeenParser::class.java) {
                    if (mInstance == null) {
                        mInstance = ChatMessageSeenParser()
                    }
                }
            }
            return mInstance!!
        }
    }
}
