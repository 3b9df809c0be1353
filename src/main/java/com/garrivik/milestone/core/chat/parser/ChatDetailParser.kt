/*
 * Parses a page of chat messages from a response's "result" array and decodes their text. It takes
 * the paging direction from the original request's "d.options". The list, the direction and a
 * caller-set start id are then passed to the chat service. Because the parser is a single shared
 * instance, setStartId must be called just before the parse it applies to. Errors go to the
 * service's failure callback.
 */
package com.garrivik.milestone.core.chat.parser

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.garrivik.core.extensions.optInt
import com.garrivik.core.extensions.optJsonArray
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.chat.IChatService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.utils.ChatUtils

class ChatDetailParser private constructor() : BaseApiParser(), ApiParser<IChatService> {

    /**
     * Shared by every user of the singleton. It is never reset after a parse, so a stale value
     * carries over unless it is set again.
     */
    @Volatile
    private var startId: String? = null

    /**
     * Returns this so a call can be chained, as in getInstance().setStartId(id).
     */
    fun setStartId(startId: String?): ChatDetailParser {
        this.startId = startId
        return this
    }

    override fun parseSuccess(
        requestObject: JsonObject?,
        responseObject: JsonObject,
        service: IChatService
    ): Any {
        var chatsList: List<Chats>? = null
        var direction = "after"

        try {
            // The anonymous TypeToken subclass keeps the List<Chats> element type at runtime, so
            // Gson builds Chats objects rather than generic maps.
            val listType = object : TypeToken<List<Chats>>() {

            }.type

            val result = responseObject.optJsonArray("result")
            chatsList = gson.fromJson<List<Chats>>(result, listType)
            if (chatsList != null) {
                // Decodes the message text before the request options are read. A later failure
                // therefore still keeps the decoded list.
                ChatUtils.instance.decodeContentInChatsText(chatsList)
            }
            // The direction comes from the request that was sent, not from the response.
            val data =
                requestObject.optJsonObject("d")
            val options =
                data.optJsonObject("options")
            val before: Int = options.optInt("before")
            val after: Int = options.optInt("after")
            // For example, after = 20 gives "after", while after = 0 or below gives "before".
            direction = if (after > 0)
                "after"
            else
                "before"

        } catch (e: Exception) {
            // Any failure forces "before", but a list that was already parsed is kept.
            SCLogsManager.getSCLogger().logWarn(e)
            direction = "before"
        }

        // An empty list replaces null, so the service and the caller never receive null here.
        if (chatsList == null) {
            chatsList = emptyList()
        }
        service.handleFetchChatdata(chatsList, direction, startId)
        return chatsList
    }

    override fun parseError(responseObject: JsonObject, iChatService: IChatService): Any {
        // The failure callback gets the parsed error's code and message, and the exception is also
        // returned.
        val apiException = JsonParseUtils.parseError(responseObject)
        iChatService.handleFetchChatDataFailure(apiException.code, apiException.message)
        return apiException
    }

    companion object {

        @Volatile
        private var mInstance: ChatDetailParser? = null

        @JvmStatic
        fun getInstance(): ChatDetailParser {
            if (mInstance == null) {
                synchronized(ChatDetailParser::class.java) {
                    if (mInstance == null) {
                        mInstance = ChatDetailParser()
                    }
                }
            }
            return mInstance!!
        }
    }
}
