/*
 * Decodes the reply to an unjoined-group list request and reports it to the service as either a
 * search result or a plain page, based on the original request's options. Unlike the joined-group
 * parser, the choice rests on whether the searchText key exists, so a request carrying an empty
 * searchText still counts as a search. The return value is a summary string with the group count,
 * not the list.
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

class UnjoinedFeedGroupDataParser private constructor() : BaseApiParser(),
    ApiParser<IFeedGroupService> {

    companion object {
        @Volatile
        private var mInstance: UnjoinedFeedGroupDataParser? = null

        @JvmStatic
        fun getInstance(): UnjoinedFeedGroupDataParser {
            if (mInstance == null) {
                synchronized(UnjoinedFeedGroupDataParser::class.java) {
                    if (mInstance == null) {
                        mInstance = UnjoinedFeedGroupDataParser()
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
        val pageNumber: Int = reqObj.optInt("pageNumber", -1)
        val isSearch: Boolean = reqObj.has("searchText")
        var groupList: List<Groups>? = null
        // searchText is read after decoding inside the try, so if Gson throws on a search request
        // the callback still fires with "" and a null list.
        var searchText = ""
        try {
            val groupType = object : TypeToken<List<Groups>>() {}.type
            groupList = gson.fromJson(responseObject.optJsonArray("result"), groupType)
            if (isSearch) {
                searchText = reqObj.optString("searchText", "")
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }

        if (isSearch) {
            service.onUnjoinedFeedGroupSearchSuccess(searchText, pageNumber, groupList)
        } else service.onUnjoinedFeedGroupSuccess(pageNumber, groupList)
        return "unjoined groups received: ${ObjectHelper.getSize(groupList)}"
    }

    override fun parseError(responseObject: JsonObject, service: IFeedGroupService): Any? {
        val error = JsonParseUtils.parseError(responseObject)
        // Search and page failures share this one callback, as the error reply is not checked
        // against the request.
        service.onUnjoinedFeedGroupFailure(error.message, error.code)
        return error
    }
}
