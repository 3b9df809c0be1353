package com.garrivik.milestone.home.groups.parsers

import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.feed.group.IFeedGroupService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.response.Groups
import com.google.gson.JsonObject

/**
 * Parses the group create, update and delete responses. Each gets the group, and the service picks
 * out its own by the api path.
 */
class GroupCreateParser private constructor() : BaseApiParser(), ApiParser<IFeedGroupService> {

    companion object {
        @Volatile
        private var mInstance: GroupCreateParser? = null

        @JvmStatic
        fun getInstance(): GroupCreateParser {
            if (mInstance == null) {
                synchronized(GroupCreateParser::class.java) {
                    if (mInstance == null) {
                        mInstance = GroupCreateParser()
                    }
                }
            }
            return mInstance!!
        }
    }

    override fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject, service: IFeedGroupService): Any? {
        val apiPath = JsonParseUtils.getApiPath(responseObject)
        val group = try {
            gson.fromJson(responseObject.optJsonObject("result"), Groups::class.java)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
            null
        }
        if (group == null) {
            parseError(responseObject, service)
            return null
        }
        // Only the handler whose path matches posts its event.
        service.handleGroupCreate(group, apiPath)
        service.handleGroupUpdate(group, apiPath)
        service.handleGroupDelete(group, apiPath)
        return group
    }

    override fun parseError(responseObject: JsonObject, service: IFeedGroupService): Any {
        val apiPath = JsonParseUtils.getApiPath(responseObject)
        val error = JsonParseUtils.parseError(responseObject)
        service.handleGroupCreateError(error.message, apiPath)
        service.handleGroupUpdateError(error.message, apiPath)
        service.handleGroupDeleteError(error.message, apiPath)
        return error
    }
}
