/*
 * Turns the reply to a joined-group list request into a list of Groups and hands it to the
 * service. It reads page number, initiator and search text back from the original request because
 * the reply carries only the result array. Requests with search text go to the search callback,
 * others to the plain list handler; a list that fails to decode is logged and passed on as null.
 * One shared instance is built lazily with double-checked locking.
 */
package com.garrivik.milestone.core.feed.group.parser

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.garrivik.core.extensions.optInt
import com.garrivik.core.extensions.optJsonArray
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.core.extensions.optString
import com.garrivik.milestone.core.feed.group.IFeedGroupService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.utils.ObjectHelper

class FeedGroupDataParser private constructor() : BaseApiParser(), ApiParser<IFeedGroupService> {

    companion object {
        @Volatile
        private var mInstance: FeedGroupDataParser? = null

        @JvmStatic
        fun getInstance(): FeedGroupDataParser {
            if (mInstance == null) {
                synchronized(FeedGroupDataParser::class.java) {
                    if (mInstance == null) {
                        mInstance = FeedGroupDataParser()
                    }
                }
            }
            return mInstance!!
        }
    }

    override fun parseSuccess(
        requestObject: JsonObject?,
        responseObject: JsonObject,
        service: IFeedGroupService
    ): Any? {
        val reqObj = requestObject.optJsonObject("d").optJsonObject("options")
        // A request without pageNumber yields -1, which is passed through unchanged to the
        // service.
        val pageNumber = reqObj.optInt("pageNumber", -1)
        val initiator = reqObj.optString("initiator")
        val searchText = reqObj.optString("searchText")
        var groupList: List<Groups>? = null
        try {
            val groupType = object : TypeToken<List<Groups>>() {}.type
            // If the result array is absent, Gson returns null; a malformed one throws, is logged
            // below, and leaves groupList null.
            groupList = gson.fromJson(responseObject.optJsonArray("result"), groupType)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
        // The service is called on both paths even when decoding failed, so callbacks must accept
        // a null list.
        if (ObjectHelper.isEmpty(searchText)) {
            service.handleFeedGroupData(groupList, pageNumber, initiator)
        } else {
            service.onJoinedFeedGroupSearchSuccess(searchText, pageNumber, groupList)
        }
        return groupList
    }

    override fun parseError(responseObject: JsonObject, service: IFeedGroupService): Any? {
        val error = JsonParseUtils.parseError(responseObject)
        // The error reply does not tell a page load from a search, so both failures are reported.
        service.onJoinedFeedGroupFailure(error.message, error.code)
        service.onJoinedFeedGroupSearchFailure(error.message, error.code)
        return error
    }
}
