package com.garrivik.milestone.home.groups.parsers

import com.garrivik.core.extensions.optInt
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.feed.group.IFeedGroupService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.google.gson.JsonObject

/**
 * Parses the unread group feed count (/groups/unread/count), result.count.
 */
class FeedGroupUnreadCountParser private constructor() : BaseApiParser(), ApiParser<IFeedGroupService> {

    companion object {
        @Volatile
        private var mInstance: FeedGroupUnreadCountParser? = null

        @JvmStatic
        fun getInstance(): FeedGroupUnreadCountParser {
            if (mInstance == null) {
                synchronized(FeedGroupUnreadCountParser::class.java) {
                    if (mInstance == null) {
                        mInstance = FeedGroupUnreadCountParser()
                    }
                }
            }
            return mInstance!!
        }
    }

    override fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject, service: IFeedGroupService): Any {
        val count = responseObject.optJsonObject("result").optInt("count")
        service.handleUnreadFeedGroupCount(count)
        return count
    }

    override fun parseError(responseObject: JsonObject, service: IFeedGroupService): Any {
        // A failed count leaves the badges as they are.
        return JsonParseUtils.parseError(responseObject)
    }
}
