/*
 * Shared helpers that turn feed replies into Post lists and rebuild the FeedRequest sent with the
 * call, using the gson inherited from BaseApiParser. Each helper catches any exception, logs it as
 * a warning and returns null, so subclasses get null when parsing fails.
 */
package com.garrivik.milestone.core.feed.parser

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.garrivik.core.extensions.optJsonArray
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.request.FeedRequest

/**
 * Contains the common methods
 * needed by feed parsers
 */
open class BaseFeedApiParser : BaseApiParser() {

    protected fun getFeedsList(responseObject: JsonObject): List<Post>? {
        var feedsList: List<Post>? = null
        try {
            // The anonymous TypeToken subclass keeps the List<Post> element type, which a plain
            // class literal would lose to erasure.
            val listType = object : TypeToken<List<Post>>() {

            }.type
            // This reads a top-level "result" array, while the sticky variant below expects result
            // to be an object holding "posts".
            feedsList = gson.fromJson<List<Post>>(
                    responseObject.optJsonArray("result"), listType
            )
        } catch (ex: Exception) {
            SCLogsManager.getSCLogger().logWarn(ex)
        }

        return feedsList
    }

    protected fun getStickyFeedsList(responseObject: JsonObject): List<Post>? {
        var feedsList: List<Post>? = null
        try {
            val listType = object : TypeToken<List<Post>>() {

            }.type
            // When result is absent or not an object, get or asJsonObject throws; the catch logs
            // it and the method returns null.
            feedsList = gson.fromJson<List<Post>>(
                    responseObject.get("result").asJsonObject.get("posts"), listType
            )
        } catch (ex: Exception) {
            SCLogsManager.getSCLogger().logWarn(ex)
        }

        return feedsList
    }

    protected fun getRequestFromRequestObject(requestObject: JsonObject?): FeedRequest? {
        var request: FeedRequest? = null
        try {
            // The request parameters are read from the "d" member of the request object.
            val requestNode = requestObject.optJsonObject("d")
            request = gson.fromJson(requestNode, FeedRequest::class.java)
        } catch (ex: Exception) {
            SCLogsManager.getSCLogger().logWarn(ex)
        }

        return request
    }


}
