/*
 * Works like the action-get parser, but for action-set replies: the result object goes to the
 * service as a JSON string along with the post id from extra_id, and errors go to the failure
 * callback with their message and code.
 */
package com.garrivik.milestone.core.feed.parser

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.core.extensions.optString
import com.garrivik.milestone.core.feed.IFeedService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils

class ActionSetCallParser : BaseApiParser(), ApiParser<IFeedService> {

    companion object {
        @Volatile
        private var mInstance: ActionSetCallParser? = null

        @JvmStatic
        fun getInstance(): ActionSetCallParser {
            // Double-checked lazy creation: @Volatile on mInstance makes the assigned instance
            // visible across threads, and the second check inside the lock stops duplicate
            // construction.
            if (mInstance == null) {
                synchronized(ActionSetCallParser::class.java) {
                    if (mInstance == null) {
                        mInstance = ActionSetCallParser()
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
        service.onActionSetCallSuccess(responseObject.optJsonObject("result").toString(), postId)
        return "Action set call received"
    }

    override fun parseError(
        responseObject: JsonObject,
        service: IFeedService
    ): Any {
        val error = JsonParseUtils.parseError(responseObject)
        // The error object is both reported to the service and returned, so the caller and the
        // service see the same message and code.
        service.onActionSetCallFailure(error.message, error.code)
        return error
    }
}
