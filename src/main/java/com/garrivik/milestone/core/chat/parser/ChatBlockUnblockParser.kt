/*
 * Handles the responses to both the block-user and unblock-user requests. The API path echoed back
 * in the response chooses which chat service handler runs. Errors are only converted into an
 * exception value, and no service call is made for them.
 */
package com.garrivik.milestone.core.chat.parser

import com.google.gson.JsonObject
import com.garrivik.milestone.core.chat.IChatService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.utils.ObjectHelper

class ChatBlockUnblockParser private constructor() : BaseApiParser(), ApiParser<IChatService> {

    override fun parseSuccess(
        requestObject: JsonObject?,
        responseObject: JsonObject,
        service: IChatService
    ): Any {
        val path = JsonParseUtils.getApiPath(responseObject)
        // Only these two exact paths trigger a handler. Any other path calls neither handler but
        // still returns the success string.
        if (ObjectHelper.isSame(path, "/chat/unblockuser")) {
            service.handleUnblockUserRequest()
        } else if (ObjectHelper.isSame(path, "/chat/blockuser")) {
            service.handleBlockUserRequest()
        }
        return "parsing success for $path"
    }

    override fun parseError(responseObject: JsonObject, iChatService: IChatService): Any {
        return JsonParseUtils.parseError(responseObject)
    }

    companion object {

        @Volatile
        private var mInstance: ChatBlockUnblockParser? = null

        @JvmStatic
        fun getInstance(): ChatBlockUnblockParser {
            // Lazy singleton with double-checked locking. @Volatile makes the new instance visible
            // to threads that skip the lock.
            if (mInstance == null) {
                synchronized(ChatBlockUnblockParser::class.java) {
                    if (mInstance == null) {
                        mInstance = ChatBlockUnblockParser()
                    }
                }
            }
            return mInstance!!
        }
    }
}
