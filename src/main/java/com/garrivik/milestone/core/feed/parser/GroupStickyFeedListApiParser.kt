/*
 * Parses a group sticky-feed reply with the base class's getStickyFeedsList rather than
 * getFeedsList, and reports the result, together with the request rebuilt from the request object,
 * to receivedGroupStickyFeedList.
 */
package com.garrivik.milestone.core.feed.parser

import com.google.gson.JsonObject
import com.garrivik.milestone.core.feed.IFeedService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils

class GroupStickyFeedListApiParser private constructor(): BaseFeedApiParser(), ApiParser<IFeedService> {

    companion object {
        @Volatile
        private var mInstance: GroupStickyFeedListApiParser? = null

        @JvmStatic
        fun getInstance(): GroupStickyFeedListApiParser {
            if (mInstance == null) {
                synchronized(GroupStickyFeedListApiParser::class.java) {
                    mInstance = if (mInstance == null) GroupStickyFeedListApiParser() else
                        mInstance
                }
            }
            return mInstance!!
        }
    }

    override fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject, service: IFeedService): Any? {
        // Not wrapped in try/catch, so an exception from parsing or from the callback propagates
        // to whoever invoked parseSuccess.
        val stickyFeeds = getStickyFeedsList(responseObject)
        service.receivedGroupStickyFeedList(stickyFeeds, getRequestFromRequestObject(requestObject))
        return stickyFeeds
    }

    override fun parseError(responseObject: JsonObject, service: IFeedService): Any? {
        // An error reply is reported as receivedGroupStickyFeedList(null, null) before its parsed
        // error is returned.
        service.receivedGroupStickyFeedList(null, null)
        return JsonParseUtils.parseError(responseObject)
    }

}
