package com.garrivik.milestone.home.groups.parsers

import com.garrivik.core.extensions.optInt
import com.garrivik.core.extensions.optJsonArray
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.feed.group.IFeedGroupService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.google.gson.JsonObject

/**
 * Parses the replace-members response (/group/replace/members): the number of members added, and
 * each member removed.
 */
class GroupReplaceMembersParser private constructor() : BaseApiParser(), ApiParser<IFeedGroupService> {

    companion object {
        @Volatile
        private var mInstance: GroupReplaceMembersParser? = null

        @JvmStatic
        fun getInstance(): GroupReplaceMembersParser {
            if (mInstance == null) {
                synchronized(GroupReplaceMembersParser::class.java) {
                    if (mInstance == null) {
                        mInstance = GroupReplaceMembersParser()
                    }
                }
            }
            return mInstance!!
        }
    }

    override fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject, service: IFeedGroupService): Any {
        val apiPath = JsonParseUtils.getApiPath(responseObject)
        val result = responseObject.optJsonObject("result")
        for (removed in result.optJsonArray("_oldUsers")) {
            service.handleUserDeletionFromGroup(apiPath, removed.asString)
        }
        val count = result.optInt("count")
        service.handleUsersAddedToGroup(count, apiPath)
        return count
    }

    override fun parseError(responseObject: JsonObject, service: IFeedGroupService): Any {
        val error = JsonParseUtils.parseError(responseObject)
        service.handleGroupMembersChangeError(error.message, JsonParseUtils.getApiPath(responseObject))
        return error
    }
}
