/*
 * Turns the explore-groups response into a GroupChatListModel and reports the outcome to the chat
 * service: the model on success, or an error message when the result can't be mapped or the call
 * failed. One shared instance is used, made on first request.
 */
package com.garrivik.milestone.home.chats.groups.api

import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.chat.IChatService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.GroupChatListModel
import com.google.gson.JsonObject

/**
 * Parses the explore-groups response (/chat_group/explore): the chats and the groups the user may join.
 */
class ChatGroupsListParser private constructor() : BaseApiParser(), ApiParser<IChatService> {

    companion object {
        /**
         * The second null check inside the lock stops two threads from both creating an instance,
         * and volatile lets other threads see the finished instance.
         */
        @Volatile
        private var mInstance: ChatGroupsListParser? = null

        @JvmStatic
        fun getInstance(): ChatGroupsListParser {
            if (mInstance == null) {
                synchronized(ChatGroupsListParser::class.java) {
                    if (mInstance == null) {
                        mInstance = ChatGroupsListParser()
                    }
                }
            }
            return mInstance!!
        }
    }

    override fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject, service: IChatService): Any? {
        // A malformed result is logged and reported as an error, so the explore list stops
        // loading.
        val groupChatListModel = try {
            gson.fromJson(responseObject.optJsonObject("result"), GroupChatListModel::class.java)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
            null
        }
        // A null from Gson, not only an exception, also goes to the error path.
        if (groupChatListModel != null) {
            service.handleExploreGroupsResponse(groupChatListModel)
        } else {
            service.handleExploreGroupsErrorResponse(JsonParseUtils.getErrorMsg(responseObject))
        }
        // Null is returned on that path, so callers get either the model or nothing.
        return groupChatListModel
    }

    override fun parseError(responseObject: JsonObject, service: IChatService): Any {
        val error = JsonParseUtils.parseError(responseObject)
        service.handleExploreGroupsErrorResponse(error.message)
        return error
    }
}
