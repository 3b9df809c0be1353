/*
 * Reads result.count from the unread chat count response, passes it to the chat service and
 * returns it. An error response is parsed and returned without telling the service. One shared
 * instance is made on first request.
 */
package com.garrivik.milestone.home.chats.groups.api

import com.garrivik.core.extensions.optInt
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.chat.IChatService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.google.gson.JsonObject

/**
 * Parses the unread chat count (/chats/unreadCount), result.count.
 */
class ChatUnreadCountParser private constructor() : BaseApiParser(), ApiParser<IChatService> {

    companion object {
        @Volatile
        private var mInstance: ChatUnreadCountParser? = null

        /**
         * Uses the same locked double null check as ChatGroupsListParser.
         */
        @JvmStatic
        fun getInstance(): ChatUnreadCountParser {
            if (mInstance == null) {
                synchronized(ChatUnreadCountParser::class.java) {
                    if (mInstance == null) {
                        mInstance = ChatUnreadCountParser()
                    }
                }
            }
            return mInstance!!
        }
    }

    override fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject, service: IChatService): Any {
        // The count goes to the service as read, with no range check, and the same value is
        // returned.
        val count = responseObject.optJsonObject("result").optInt("count")
        service.handleUnreadChatCount(count)
        return count
    }

    override fun parseError(responseObject: JsonObject, service: IChatService): Any {
        // A failed count leaves the badges as they are.
        return JsonParseUtils.parseError(responseObject)
    }
}
