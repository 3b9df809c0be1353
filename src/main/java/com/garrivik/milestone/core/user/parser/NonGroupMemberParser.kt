/*
 * Parses a page of users outside a group from result.data. It reports the page with the page
 * number and search text taken from the originating request, so the caller can tell which page and
 * query the list answers. Errors are only parsed and returned, with no failure callback.
 * getInstance lazily creates a shared instance.
 */
package com.garrivik.milestone.core.user.parser

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.garrivik.core.extensions.optInt
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.core.extensions.optString
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.user.IUserService
import com.garrivik.milestone.models.SpotUser

/**
 * Non Group members data parser
 */
class NonGroupMemberParser : BaseApiParser(), ApiParser<IUserService> {
    companion object {
        @Volatile
        private var mInstance: NonGroupMemberParser? = null

        @JvmStatic
        fun getInstance(): NonGroupMemberParser {
            if (mInstance == null) {
                synchronized(
                    NonGroupMemberParser::class.java
                ) {
                    if (mInstance == null) mInstance =
                        NonGroupMemberParser()
                }
            }
            return mInstance!!
        }
    }

    override fun parseSuccess(
        requestObject: JsonObject?, responseObject: JsonObject,
        service: IUserService
    ): Any {
        // The TypeToken keeps the generic element type so Gson builds SpotUser objects rather than
        // plain maps.
        val type = object : TypeToken<ArrayList<SpotUser?>?>() {}.type
        val nonGroupMembers: java.util.ArrayList<SpotUser> = gson.fromJson(
            responseObject["result"].asJsonObject.get(
                "data"
            ), type
        )
        // Paging values come from the request path d.options. For example, options with pageNumber
        // 2 and searchText "ann" yield onNonGroupMemberSuccess(list, 2, "ann"). 0 and an empty
        // string are passed as the fallback arguments.
        val options = requestObject.optJsonObject("d")
            .optJsonObject("options")
        service.onNonGroupMemberSuccess(
            nonGroupMembers, options.optInt(
                "pageNumber",
                0
            ), options.optString(
                "searchText", ""
            )
        )
        return nonGroupMembers
    }

    override fun parseError(responseObject: JsonObject, service: IUserService): Any {
        return JsonParseUtils.parseError(responseObject)
    }
}
