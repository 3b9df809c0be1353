/*
 * Turns a feed-list API reply into a feeds list via the base class's getFeedsList and passes it,
 * with the request rebuilt from the request object, to the service's receivedFeedList; an error
 * reply calls receivedFeedList(null, null) and returns the parsed error.
 */
package com.garrivik.milestone.core.feed.parser

import com.google.gson.JsonObject
import com.garrivik.milestone.core.feed.IFeedService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils

class FeedListApiParser private constructor() : BaseFeedApiParser(), ApiParser<IFeedService> {

    companion object {
        @Volatile
        private var mInstance: FeedListApiParser? = null

        @JvmStatic
        fun getInstance(): FeedListApiParser {
            if (mInstance == null) {
                synchronized(FeedListApiParser::class.java) {
                    mInstance = if (mInstance == null) FeedListApiParser() else
                        mInstance
                }
            }
            return mInstance!!
        }
    }

    override fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject, service: IFeedService): Any? {
        // Nothing here catches exceptions, so one thrown by getFeedsList reaches the caller before
        // the service is notified.
        val feedsList = getFeedsList(responseObject)
        service.receivedFeedList(feedsList, getRequestFromRequestObject(requestObject))
        return feedsList
    }

    override fun parseError(responseObject: JsonObject, iFeedService: IFeedService): Any? {
        iFeedService.receivedFeedList(null, null)
        return JsonParseUtils.parseError(responseObject)
    }
}
