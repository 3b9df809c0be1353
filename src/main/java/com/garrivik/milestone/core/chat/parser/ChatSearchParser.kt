/*
 * Builds a ChatSearchResponse from a chat search reply and delivers it to the chat service, or
 * reports a failure. The result object is read in four independent parts (match, matchIds,
 * previous and next), each set only when present and not empty, and chat content is passed through
 * ChatUtils decoding once it has been mapped. The search text comes from the request options, not
 * the response. Any exception while parsing is logged and becomes a generic failure with code
 * 2001.
 */
package com.garrivik.milestone.core.chat.parser

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.garrivik.core.extensions.optJsonArray
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.core.extensions.optString
import com.garrivik.milestone.core.chat.IChatService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.ChatSearchResponse
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.utils.ChatUtils
import com.garrivik.milestone.utils.ObjectHelper

/**
 * The parser class which handles the chat search response
 */
class ChatSearchParser private constructor() : BaseApiParser(), ApiParser<IChatService> {

    companion object {

        /**
         * Volatile makes the instance written inside the lock visible to threads that read it at
         * the unlocked first check.
         */
        @Volatile
        private var mInstance: ChatSearchParser? = null

        @JvmStatic
        fun getInstance(): ChatSearchParser {
            if (mInstance == null) {
                synchronized(ChatSearchParser::class.java) {
                    if (mInstance == null) {
                        mInstance = ChatSearchParser()
                    }
                }
            }
            return mInstance as ChatSearchParser
        }

    }

    /**
     * Parse the response received from the network for successful processed request
     * @param requestObject - the request object received from network
     * @param responseObject - the response object received from network
     * @param service - the service callback of the feature service
     */
    override fun parseSuccess(
        requestObject: JsonObject?, responseObject: JsonObject,
        service: IChatService
    ): Any {
        // Everything from reading the result through the success callback sits in one try, so an
        // exception thrown inside onChatSearchSuccess also leads to onChatSearchFailure.
        try {
            val result = responseObject.optJsonObject("result")
            val chatSearchResponse = ChatSearchResponse()
            val match = result.optJsonObject("match")
            if (ObjectHelper.isNotEmpty(match)) {
                // The matched chat is passed to decodeContentInChat and its return value is not
                // used; the same object is then stored as the match.
                val matchInfo = gson.fromJson(match, Chats::class.java)
                matchInfo?.let {
                    ChatUtils.instance.decodeContentInChat(matchInfo)
                }
                chatSearchResponse.match = matchInfo
            }

            val match_ids = result.optJsonArray("matchIds")
            if (ObjectHelper.isNotEmpty(match_ids)) {
                // The TypeToken keeps the generic element type so Gson maps matchIds to a List of
                // String.
                val matchIds = gson.fromJson<List<String>>(
                    match_ids,
                    object : TypeToken<List<String>>() {

                    }.type
                )
                chatSearchResponse.matchIds = matchIds
            }

            // One list type token is reused for both the previous and next arrays.
            val typeToken = object : TypeToken<List<Chats>>() {}.type
            val previous: JsonArray? = result.optJsonArray("previous")
            if (ObjectHelper.isNotEmpty(previous)) {
                val previousChatData: List<Chats> =
                    gson.fromJson(previous, typeToken)
                chatSearchResponse.previous = previousChatData

                // Decoding runs on the list already stored in the response, not on a copy.
                ChatUtils.instance.decodeContentInChatsText(chatSearchResponse.previous)
            }

            val next: JsonArray? = result.optJsonArray("next")
            if (ObjectHelper.isNotEmpty(next)) {
                val nextChatData: List<Chats> =
                    gson.fromJson(next, typeToken)
                chatSearchResponse.next = nextChatData

                ChatUtils.instance.decodeContentInChatsText(chatSearchResponse.next)
            }

            // searchText is taken from the request's d.options; with no request object it keeps
            // ChatSearchResponse's default.
            requestObject?.let {
                val searchText = requestObject.optJsonObject("d").optJsonObject("options")
                    .optString("searchText")
                chatSearchResponse.searchText = searchText
            }

            service.onChatSearchSuccess(chatSearchResponse)

        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
            // Parse failures always report this fixed message with code 2001, whatever the actual
            // exception was.
            service.onChatSearchFailure(
                "Some error occurred",
                2001
            )
        }
        // The same string is returned on success and on failure, so the outcome reaches callers
        // only through the service callbacks.
        return "parse success for chat search"
    }

    /**
     * Server errors pass the server's own message and code to the service, unlike the fixed 2001
     * used for parse failures, and the parsed error is also returned.
     */
    override fun parseError(responseObject: JsonObject, service: IChatService): Any {
        val errorResponse = JsonParseUtils.parseError(responseObject)
        service.onChatSearchFailure(errorResponse.message, errorResponse.code)
        return errorResponse
    }
}
