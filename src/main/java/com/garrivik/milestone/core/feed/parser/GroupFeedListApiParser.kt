/*
 * Handles a group feed-list reply the same way as the main feed list but reports to
 * receivedGroupFeedList: the base class's getFeedsList builds the list, which is sent with the
 * rebuilt request and returned.
 */
package com.garrivik.milestone.core.feed.parser

import com.google.gson.JsonObject
import com.garrivik.milestone.core.feed.IFeedService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils

class GroupFeedListApiParser private constructor() : BaseFeedApiParser(), ApiParser<IFeedService> {

    companion object {
        @Volatile
        private var mInstance: GroupFeedListApiParser? = null

        @JvmStatic
        fun getInstance(): GroupFeedListApiParser {
            if (mInstance == null) {
                synchronized(GroupFeedListApiParser::class.java) {
                    mInstance = if (mInstance == null) GroupFeedListApiParser() else
                        mInstance
                }
            }
            return mInstance!!
        }
    }

    override fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject, service: IFeedService): Any? {
        val feedsList = getFeedsList(responseObject)
        service.receivedGroupFeedList(feedsList, getRequestFromRequestObject(requestObject))
        return feedsList
    }

    override fun parseError(responseObject: JsonObject, iFeedService: IFeedService): Any? {
        // On error the service still gets receivedGroupFeedList, with both arguments null, before
        // the parsed error is returned; the request is not rebuilt here, so the callback carries
        // no request.
        iFeedService.receivedGroupFeedList(null, null)
        return JsonParseUtils.parseError(responseObject)
    }
}
