/*
 * Parses the sticky-feed list reply. Posts come from result.posts through the base helper, and the
 * original request's "d" node is rebuilt as a FeedRequest. Both go to receivedStickyFeedList. On
 * error the same callback receives two nulls, and the parsed error is returned.
 */
package com.garrivik.milestone.core.feed.parser

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.feed.IFeedService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.request.FeedRequest

/**
 * Parser to parse the get sticky Feeds list
 */
class ActivityStickyFeedListApiParser private constructor() : BaseFeedApiParser(),
        ApiParser<IFeedService> {

    companion object {
        @Volatile
        private var mInstance: ActivityStickyFeedListApiParser? = null

        @JvmStatic
        fun getInstance(): ActivityStickyFeedListApiParser {
            if (mInstance == null) {
                synchronized(ActivityStickyFeedListApiParser::class.java) {
                    if (mInstance == null) {
                        mInstance = ActivityStickyFeedListApiParser()
                    }
                }
            }
            return mInstance!!
        }
    }

    override fun parseSuccess(
            requestObject: JsonObject?, responseObject: JsonObject, iFeedService: IFeedService
    ): Any? {
        // This is parsed outside the try because the helper already catches its own failures: a
        // malformed body gives null here, and that null list is still passed to the service.
        val feedsList = getStickyFeedsList(responseObject)
        try {
            val request = gson.fromJson(requestObject.optJsonObject("d"), FeedRequest::class.java)
            // If building the request throws, this call is skipped, but the parsed list is still
            // returned.
            iFeedService.receivedStickyFeedList(feedsList, request)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }

        return feedsList
    }

    override fun parseError(responseObject: JsonObject, iFeedService: IFeedService): Any {
        iFeedService.receivedStickyFeedList(null, null)
        return JsonParseUtils.parseError(responseObject)
    }
}
