/*
 * Handles replies to both group join and leave calls through one parser. The API path and request
 * id are read from the reply so the service can tell which call completed. The single Groups
 * result is decoded, and a decoding failure is logged and passed on as null. Errors for either
 * call go to the service's join-error handler together with the API path.
 */
package com.garrivik.milestone.core.feed.group.parser

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.feed.group.IFeedGroupService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.response.Groups

/**
 * Parser for handling the group join/leave details.
 */
class UserGroupJoinLeaveParser private constructor() : BaseApiParser(),
    ApiParser<IFeedGroupService> {

    companion object {
        @Volatile
        private var mInstance: UserGroupJoinLeaveParser? = null

        @JvmStatic
        fun getInstance(): UserGroupJoinLeaveParser {
            if (mInstance == null) {
                synchronized(UserGroupJoinLeaveParser::class.java) {
                    if (mInstance == null) {
                        mInstance = UserGroupJoinLeaveParser()
                    }
                }
            }
            return mInstance!!
        }
    }

    override fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject, service: IFeedGroupService): Any? {
        // requestObject is not used; both values come from the response.
        val apiPath = JsonParseUtils.getApiPath(responseObject)
        val reqId = JsonParseUtils.getRequestResponseId(responseObject)
        val group = try {
            gson.fromJson(responseObject.optJsonObject("result"), Groups::class.java)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
            null
        }
        // Every successful reply, join or leave, reaches this handler with its apiPath.
        service.handleUserLeaveGroupData(group, apiPath, reqId)
        return group
    }

    override fun parseError(responseObject: JsonObject, service: IFeedGroupService): Any {
        val apiPath = JsonParseUtils.getApiPath(responseObject)
        val error = JsonParseUtils.parseError(responseObject)
        service.handleUserJoinGroupErrorData(error.message, apiPath)
        return error
    }
}
