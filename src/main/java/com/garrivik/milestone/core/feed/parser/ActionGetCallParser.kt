/*
 * Turns the reply to an action-get call into feed-service callbacks. On success it passes the
 * result object as a JSON string, together with the post and action ids read from the response. On
 * failure it passes the parsed error message and code. One lazily built instance is shared through
 * getInstance.
 */
package com.garrivik.milestone.core.feed.parser

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.core.extensions.optString
import com.garrivik.milestone.core.feed.IFeedService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils

/**
 * parser for action call
 */
class ActionGetCallParser private constructor() : BaseApiParser(), ApiParser<IFeedService> {

    companion object {
        @Volatile
        private var mInstance: ActionGetCallParser? = null

        @JvmStatic
        fun getInstance(): ActionGetCallParser {
            // The outer check skips the lock once the instance exists, and the inner check stops
            // two threads that both saw null from each constructing one; @Volatile lets other
            // threads see the assigned instance.
            if (mInstance == null) {
                synchronized(ActionGetCallParser::class.java) {
                    if (mInstance == null) {
                        mInstance = ActionGetCallParser()
                    }
                }
            }
            return mInstance!!
        }
    }

    override fun parseSuccess(
            requestObject: JsonObject?,
            responseObject: JsonObject,
            service: IFeedService
    ): Any {
        val postId = responseObject.optString("extra_id")
        val actionId = responseObject.optString("extra_actionId")
        service.onActionGetCallSuccess(
                responseObject.optJsonObject("result").toString(), postId, actionId
        )
        // The return value is a fixed label, not parsed data, so callers get the payload only
        // through the service callback.
        return "Action get call response"
    }

    override fun parseError(
            responseObject: JsonObject,
            service: IFeedService
    ): Any {
        val error = JsonParseUtils.parseError(responseObject)
        service.onActionGetCallFailure(error.message, error.code)
        return error
    }
}
