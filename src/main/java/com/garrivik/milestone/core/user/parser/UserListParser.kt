/*
 * Turns a successful channel-users response into a list of SpotUser objects, tags each one with
 * the channel id read from the request, and hands the list to the service for storage.
 * parseSuccess reads result.channelUsers through Gson, and getChannelId pulls d._channel from the
 * request. Any exception inside that block is logged and reported as a plain string instead of a
 * list. parseError delegates to JsonParseUtils. One shared instance is created lazily through the
 * double-checked companion getter.
 */
package com.garrivik.milestone.core.user.parser

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.garrivik.core.extensions.optJsonArray
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.core.extensions.optString
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.user.IUserService
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.utils.ObjectHelper

/**
 * Handles user list webservice api requests and responses.
 */
class UserListParser private constructor() : BaseApiParser(), ApiParser<IUserService> {

    /**
     * @param requestObject The request object for which we have received the response.
     * @param responseObject The api response received from the web-service.
     * @param service The caller service, upon parsing, the update response will provided to the
     * caller.
     * @return The pojo model in case there is a success response.
     */
    override fun parseSuccess(
        requestObject: JsonObject?,
        responseObject: JsonObject,
        service: IUserService
    ): Any {
        try {
            // The TypeToken keeps the generic List<SpotUser> type, so Gson builds SpotUser
            // elements rather than untyped maps.
            val type = object : TypeToken<List<SpotUser>>() {}.type
            // Starts empty, so a response without "result" returns an empty list and storeUserList
            // is never called.
            var spotUsers: List<SpotUser> = emptyList()
            if (responseObject.has("result")) {
                val resultObject = responseObject.optJsonObject("result")
                spotUsers =
                    gson.fromJson(resultObject.optJsonArray("channelUsers") as JsonElement, type)
                val spotId: String = getChannelId(requestObject)
                // When the request has no "_channel", the parsed users are left untagged.
                if (ObjectHelper.isNotEmpty(spotId)) {
                    for (user in spotUsers) {
                        user.spotId = spotId
                    }
                }
                // Storage happens only on the "result" path, after tagging, so stored users
                // already carry the channel id.
                service.storeUserList(spotUsers)
            }
            return spotUsers
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
            // On failure the caller gets a String rather than a list and must check the return
            // type.
            return "userList unable to parse"
        }
    }

    private fun getChannelId(requestObject: JsonObject?): String {
        val dataObject: JsonObject = requestObject.optJsonObject("d")
        // The default is empty when the key is absent, which the isNotEmpty check in parseSuccess
        // treats as no channel.
        return dataObject.optString("_channel", "")
    }

    override fun parseError(responseObject: JsonObject, service: IUserService): Any? {
        return JsonParseUtils.parseError(responseObject)
    }

    companion object {

        @Volatile
        private var mInstance: UserListParser? = null

        @JvmStatic
        val instance: UserListParser
            get() {
                // The outer check avoids locking once the instance exists, and the inner check
                // stops two threads that both passed it from each creating one.
                if (mInstance == null) {
                    synchronized(UserListParser::class.java) {
                        if (mInstance == null) {
                            mInstance = UserListParser()
                        }
                    }
                }
                return mInstance!!
            }
    }
}
