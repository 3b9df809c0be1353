/*
 * Parses a page of the chat user list into a GroupChatListModel and passes it, with the requested
 * page number, to the chat service. The page number comes from the request's d.options rather than
 * the response. Parse failures are logged and delivered as null; error replies are only converted.
 * A lazily created singleton serves all calls.
 */
package com.garrivik.milestone.core.chat.parser

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optInt
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.chat.IChatService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.GroupChatListModel

/**
 * The parser class to handle the chat user list response
 */
class ChatUserListParser private constructor() : BaseApiParser(), ApiParser<IChatService> {

    companion object {
        @Volatile
        private var mInstance: ChatUserListParser? = null

        @JvmStatic
        fun getInstance(): ChatUserListParser {
            if (mInstance == null) {
                synchronized(ChatUserListParser::class.java) {
                    if (mInstance == null) {
                        mInstance = ChatUserListParser()
                    }
                }
            }
            return mInstance as ChatUserListParser
        }
    }

    override fun parseSuccess(
        requestObject: JsonObject?,
        responseObject: JsonObject,
        service: IChatService
    ): Any? {
        // Options are read before the try, so anything thrown while reading them is not caught
        // here.
        val requestOptions =
            requestObject.optJsonObject("d").optJsonObject("options")
        // A request whose options lack pageNumber is passed on with page -1.
        val pageNumber: Int = requestOptions.optInt("pageNumber", -1)
        // A mapping failure is logged as a warning and yields null, and that null is still
        // delivered to the service.
        val chatUserListData = try {
            val messageResult = responseObject.optJsonObject("result")
            gson.fromJson(messageResult, GroupChatListModel::class.java)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
            null
        }
        // The parsed model, or null, is logged at debug level under the ChatUserList tag before
        // delivery.
        SCLogsManager.getSCLogger().logDebug("ChatUserList", chatUserListData)
        service.handleChatUserListData(chatUserListData, pageNumber)
        // Returns the same model, or null, that the service received.
        return chatUserListData
    }

    override fun parseError(responseObject: JsonObject, service: IChatService): Any {
        return JsonParseUtils.parseError(responseObject)
    }
}
