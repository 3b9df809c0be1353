/*
 * Forwards chat seen events to the chat service, skipping replies to the current user's own seen
 * requests. A lazily created single instance serves all calls, and error replies are only
 * converted into the shared error form.
 */
package com.garrivik.milestone.core.chat.parser

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.core.extensions.optString
import com.garrivik.milestone.core.chat.IChatService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.utils.ObjectHelper

/**
 * chat message seen parser
 */
class ChatSeenParser private constructor() : BaseApiParser(), ApiParser<IChatService> {

    override fun parseSuccess(
        requestObject: JsonObject?, responseObject: JsonObject,
        service: IChatService
    ): Any {

        // An empty request-response id marks an event not sent by the current user; only then is
        // _target read from the result, passed to handleChatSeen and returned.
        return if (ObjectHelper.isEmpty(JsonParseUtils.getRequestResponseId(responseObject))) {
            val target = responseObject.optJsonObject("result").optString("_target")
            service.handleChatSeen(target)
            target
        } else {
            "not parsing chat seen request sent by current user"
        }

    }

    /**
     * Errors are converted and returned without any service callback.
     */
    override fun parseError(responseObject: JsonObject?, service: IChatService): Any {
        return JsonParseUtils.parseError(responseObject)
    }

    companion object {
        @Volatile
        private var mInstance: ChatSeenParser? = null

        @JvmStatic
        fun getInstance(): ChatSeenParser {
            if (mInstance == null) {
                synchronized(ChatSeenParser::class.java) {
                    if (mInstance == null) {
                        mInstance = ChatSeenParser()
                    }
                }
            }
            return mInstance as ChatSeenParser
        }
    }
}
