/*
 * Turns a successful mute or unmute reply into a call on the chat service, taking the target from
 * the original request rather than the response. One parser instance is created lazily with
 * double-checked locking and shared by all callers; error replies are only converted by the shared
 * helper, with no service callback.
 */
package com.garrivik.milestone.core.chat.parser

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.chat.IChatService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.models.ChatGenericRequest

/**
 * parser class used to handle the chat mute / unmute response
 */

class ChatMuteUnmuteParser private constructor() : BaseApiParser(), ApiParser<IChatService> {
    companion object {
        @Volatile
        private var mInstance: ChatMuteUnmuteParser? = null

        @JvmStatic
        fun getInstance(): ChatMuteUnmuteParser {
            if (mInstance == null) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                synchronized(ChatMuteUnmuteParser::class.java) {
                    if (mInstance == null) {
                        mInstance = ChatMuteUnmuteParser()
                    }
                }
            }
            return mInstance as ChatMuteUnmuteParser
        }
    }

    /**
     * The response body is ignored: the request's "d" object is mapped to ChatGenericRequest and
     * its target passed to the service, and the let discards the service's result and returns a
     * fixed status string.
     */
    override fun parseSuccess(
        requestObject: JsonObject?,
        responseObject: JsonObject,
        service: IChatService): Any = service.handleMuteUnmuteparser(
        gson.fromJson(requestObject.optJsonObject("d"), ChatGenericRequest::class.java).target
    ).let { "chat mute response received" }

    override fun parseError(
        responseObject: JsonObject,
        iChatService: IChatService
    ): Any = JsonParseUtils.parseError(responseObject)
}
