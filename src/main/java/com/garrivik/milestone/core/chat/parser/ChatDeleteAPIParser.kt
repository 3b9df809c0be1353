/*
 * Maps the "result" object of a chat-delete response into ChatDeleteData with Gson. It hands the
 * data to the chat service and returns it. Errors are only converted into an exception value.
 */
package com.garrivik.milestone.core.chat.parser

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.chat.IChatService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.ChatDeleteData

class ChatDeleteAPIParser private constructor() : BaseApiParser(), ApiParser<IChatService> {

    override fun parseSuccess(
        requestObject: JsonObject?,
        responseObject: JsonObject,
        service: IChatService
    ): Any? {
        var chatData: ChatDeleteData?
        chatData = try {
            val data =
                responseObject.optJsonObject("result")
            gson.fromJson(data, ChatDeleteData::class.java)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
            null
        }
        service.handleChatDeleteData(chatData)
        return chatData
    }

    override fun parseError(responseObject: JsonObject, service: IChatService): Any {
        return JsonParseUtils.parseError(responseObject)
    }

    companion object {

        @Volatile
        private var mInstance: ChatDeleteAPIParser? = null

        @JvmStatic
        fun getInstance(): ChatDeleteAPIParser {
            // Lazy singleton with double-checked locking, so concurrent first calls share one
            // instance.
            if (mInstance == null) {
                synchronized(ChatDeleteAPIParser::class.java) {
                    if (mInstance == null) {
                        mInstance = ChatDeleteAPIParser()
                    }
                }
            }
            return mInstance!!
        }
    }
}
