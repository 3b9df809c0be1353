/*
 * Parses the reply to a sent chat message into a Chats model, hands it to IChatService, and
 * reports error replies through handleChatSendingError. A plain-string _user inside result._parent
 * is pulled out before Gson mapping and reattached as a SpotUser that carries only that id, and
 * then the chat's content is decoded. Mapping problems are logged as warnings rather than thrown,
 * so the service is called even when the result is null.
 */
package com.garrivik.milestone.core.chat.parser

import com.google.gson.JsonObject
import com.garrivik.core.extensions.isString
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.core.extensions.optString
import com.garrivik.milestone.core.chat.IChatService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.SCError
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.utils.ChatUtils

class SenderChatReceivedParser private constructor() : BaseApiParser(), ApiParser<IChatService> {

    override fun parseSuccess(
        requestObject: JsonObject?,
        responseObject: JsonObject,
        service: IChatService
    ): Any? {

        var chats: Chats? = null
        var newUserId = ""
        var newUser: SpotUser? = null
        try {
            val resultObject = responseObject.optJsonObject("result")
            val parentObject = resultObject.optJsonObject("_parent")
            // get new user from parent object if exist
            if (parentObject["_user"].isString()) {
                newUserId =
                    parentObject.optString("_user")
                if (newUserId.isNotEmpty()){
                    parentObject.remove("_user")
                }
            }

            chats = gson.fromJson(
                responseObject.optJsonObject("result"),
                Chats::class.java
            )
            // This inner try keeps an already mapped chats when attaching the user or decoding
            // fails; only a warning is logged.
            try {
                if (newUserId.isNotEmpty()) {
                    // A fresh SpotUser is created with only its id set from the extracted _user;
                    // nothing is attached if the chat has no parent.
                    chats.parent?.newUser = SpotUser()
                    newUser = chats.parent?.let {
                        it.newUser
                    }
                    newUser?.let {
                        it.id = newUserId
                    }
                }

                ChatUtils.instance.decodeContentInChat(chats)
            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logWarn(e)
            }

        } catch (ex: Exception) {
            SCLogsManager.getSCLogger().logWarn(ex)
        }

        service.handleSenderChatReceived(chats)
        return chats
    }

    override fun parseError(responseObject: JsonObject, service: IChatService): Any? {
        val error: SCError = JsonParseUtils.parseError(responseObject)
        service.handleChatSendingError(error)
        return error
    }

    companion object {

        @Volatile
        private var mInstance: SenderChatReceivedParser? = null

        @JvmStatic
        fun getInstance(): SenderChatReceivedParser {
            if (mInstance == null) {
                synchronized(SenderChatReceivedParser::class.java) {
                    if (mInstance == null) {
                        mInstance = SenderChatReceivedParser()
                    }
                }
            }
            return mInstance!!
        }
    }
}
