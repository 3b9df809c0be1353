/*
 * Parses a page of group members and hands the list, page number and search text to the chat
 * service. Paging and search values come from the request's d.options, members from the result
 * array, and entries whose get_user() is null are removed before delivery. Parse failures are
 * logged and delivered as null, and error replies go to the service's group member error handler.
 */
package com.garrivik.milestone.core.chat.parser

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.garrivik.core.extensions.optInt
import com.garrivik.core.extensions.optJsonArray
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.core.extensions.optString
import com.garrivik.milestone.core.chat.IChatService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.GroupMemberResponse

class GroupMembersParser private constructor() : BaseApiParser(), ApiParser<IChatService> {

    override fun parseSuccess(
        requestObject: JsonObject?,
        responseObject: JsonObject,
        service: IChatService,
    ): Any? {
        val options = requestObject.optJsonObject("d").optJsonObject("options")
        // pageNumber defaults to -1 when the options lack it.
        val pageNumber: Int = options.optInt("pageNumber", -1)
        val searchText = options.optString("searchText")

        // A mutable list is needed because the filter below removes entries from the list Gson
        // builds.
        val response: MutableList<GroupMemberResponse>? = try {
            val groupMemberListType = object : TypeToken<List<GroupMemberResponse>>() {}.type
            val groupMemberList: JsonArray? = responseObject.optJsonArray("result")
            gson.fromJson(groupMemberList, groupMemberListType)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
            null
        }

        // drop members whose user could not be resolved
        response?.let { list ->
            var index = 0
            while (index < list.size) {
                if (list[index].get_user() == null) {
                    list.remove(list[index])
                    // Stepping index back lets the following increment revisit the same slot,
                    // which now holds the next element; e.g. for [A, B with no user, C], B is
                    // removed at index 1 and C is then checked at index 1.
                    index--
                }
                index++
            }
        }

        // The service gets the filtered list, so its size can be smaller than the page the server
        // returned.
        service.handleGroupMemberListResponse(response, pageNumber, searchText)
        return response
    }

    override fun parseError(
        responseObject: JsonObject,
        iChatService: IChatService,
    ): Any {
        // Unlike the parse failure path, server errors reach the service through a separate error
        // callback with code and message.
        val errorResponse = JsonParseUtils.parseError(responseObject)
        iChatService.handleGroupMemberListError(errorResponse.code, errorResponse.message)
        return errorResponse
    }

    companion object {
        @Volatile
        private var mInstance: GroupMembersParser? = null

        @JvmStatic
        fun getInstance(): GroupMembersParser {
            if (mInstance == null) {
                synchronized(GroupMembersParser::class.java) {
                    if (mInstance == null) {
                        mInstance = GroupMembersParser()
                    }
                }
            }
            return mInstance as GroupMembersParser
        }

    }

}
