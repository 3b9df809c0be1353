/*
 * Reports the outcome of a chat-clear request through a single chat service callback. The
 * callback's success flag separates the two cases. Success is sent without a message, and failure
 * carries the parsed error's message and code.
 */
package com.garrivik.milestone.core.chat.parser

import com.google.gson.JsonObject
import com.garrivik.milestone.core.chat.IChatService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils

class ChatClearAPIParser private constructor() : BaseApiParser(), ApiParser<IChatService> {

    override fun parseSuccess(
        requestObject: JsonObject?,
        responseObject: JsonObject,
        service: IChatService
    ): Any {
        // On success there is no message, the code is 0 and the flag is true.
        service.handleClearChatData(null, 0, true)
        return true
    }

    override fun parseError(responseObject: JsonObject, service: IChatService): Any {
        val apiException = JsonParseUtils.parseError(responseObject)
        // On failure the service still gets the same callback, with false, before the exception is
        // returned.
        service.handleClearChatData(apiException.message, apiException.code, false)
        return apiException
    }

    companion object {

        @Volatile
        private var mInstance: ChatClearAPIParser? = null

        @JvmStatic
        fun getInstance(): ChatClearAPIParser {
            if (mInstance == null) {
                synchronized(ChatClearAPIParser::class.java) {
                    if (mInstance == null) {
                        mInstance = ChatClearAPIParser()
                    }
                }
            }
            return mInstance!!
        }
    }
}
