package com.garrivik.milestone.core.feed.parser

import com.google.gson.JsonObject
import com.garrivik.core.extensions.getString
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.feed.IFeedService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.request.FeedRequest

class FeedModifiedDateParser private constructor(): BaseApiParser(), ApiParser<IFeedService> {
    companion object {
        /**
         * Volatile so a thread that skips the lock still sees a fully built instance.
         */
        @Volatile
        private var mInstance: FeedModifiedDateParser? = null

        @JvmStatic
        fun getInstance(): FeedModifiedDateParser {
            if (mInstance == null) {
                synchronized(FeedModifiedDateParser::class.java) {
                    // Checked again under the lock so racing threads create only one parser.
                    mInstance = if (mInstance == null) FeedModifiedDateParser() else
                        mInstance
                }
            }
            return mInstance!!
        }
    }

    /**
     * These ids are shared by every caller of the singleton and stay until the next setIds call.
     * They are passed back in the callback only for a reply whose request is not tracked.
     */
    private var spotId: String? = null
    private var groupId: String? = null

    /**
     * Returns this so the call can be chained onto getInstance().
     */
    fun setIds(spotId: String?, groupId: String?): FeedModifiedDateParser {
        return this.apply {
            this.spotId = spotId
            this.groupId = groupId
        }
    }

    override fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject, service: IFeedService): Any? {
        var modifiedDate: String? = null
        try {
            // get the result object
            val resultObject = responseObject.optJsonObject("result")
            modifiedDate = resultObject.getString("modifiedAt")
            // The ids are read from this reply's own request, as another setIds may have run since.
            val request = requestObject?.let { gson.fromJson(it.optJsonObject("d"), FeedRequest::class.java) }
            // If reading the result throws, this callback is skipped and null is returned.
            service.onLastModifiedDateAPIComplete(modifiedDate, if (request != null) request._channel else spotId,
                if (request != null) request._group else groupId)
        } catch (exception: Exception) {
            SCLogsManager.getSCLogger().logWarn(exception)
        }
        return modifiedDate
    }

    override fun parseError(responseObject: JsonObject, iFeedService: IFeedService): Any? {
        // The service is not told about the failure here.
        return JsonParseUtils.parseError(responseObject)
    }

}
