/*
 * Handles the response saying that every message in a chat was seen. A success reads the timestamp
 * and the other user's id from "result" and passes both to the chat service. An error is turned
 * into the exception that JsonParseUtils builds, and no service call is made.
 */
package com.garrivik.milestone.core.chat.parser

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.core.extensions.optString
import com.garrivik.milestone.core.chat.IChatService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils

class ChatAllMessagesSeenParser private constructor() : BaseApiParser(), ApiParser<IChatService> {

    override fun parseSuccess(
        requestObject: JsonObject?,
        responseObject: JsonObject,
        service: IChatService
    ): Any {
        val result = responseObject.optJsonObject("result")
        // The returned string only marks the parse. The real effect is the service call.
        service.handleAllChatMessageSeen(result.optString("timeStamp"), result.optString("otherUserId"))
        return "chat all messages seen parsed"
    }

    override fun parseError(responseObject: JsonObject, service: IChatService): Any {
        return JsonParseUtils.parseError(responseObject)
    }

    companion object {
        @Volatile
        private var mInstance: ChatAllMessagesSeenParser? = null

        @JvmStatic
        fun getInstance(): ChatAllMessagesSeenParser {
            // This is double-checked locking. The outer check skips the lock once the instance
            // exists, and the inner check stops two threads that both saw null from each creating
            // one.
            if (mInstance == null) {
                synchronized(ChatAllMessagesSeenParser::class.java) {
                    if (mInstance == null) {
                        mInstance = ChatAllMessagesSeenParser()
                    }
                }
            }
            return mInstance!!
        }
    }
}
