/*
 * Turns a successful reaction-count response into a ReactionCount and hands it to the feed
 * service, or turns an error response into a result through the shared error parser. All callers
 * share one lazily created instance from getInstance, and the parser keeps no state between
 * requests.
 */
package com.garrivik.milestone.viewslikes.parser

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.feed.IFeedService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.viewslikes.models.response.ReactionCount

class ReactionCountParser private constructor() : BaseApiParser(), ApiParser<IFeedService> {

    companion object {

        /**
         * Volatile makes the instance written under the lock visible to threads that read it on
         * the unlocked fast path.
         */
        @Volatile
        private var mInstance: ReactionCountParser? = null

        @JvmStatic
        fun getInstance(): ReactionCountParser {
            if (mInstance == null) {
                synchronized(ReactionCountParser::class.java) {
                    // This second check, inside the lock, stops two threads that both saw null
                    // from each creating an instance.
                    if (mInstance == null) {
                        mInstance = ReactionCountParser()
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
    ): Any? {
        var reactionCount: ReactionCount? = null
        try {
            reactionCount =
                    gson.fromJson(responseObject.optJsonObject("result"), ReactionCount::class.java)
            // This runs even when deserialization yields null. If this call throws, the warning is
            // logged and the parsed object is still returned.
            service.receivedReactionCount(reactionCount)
        } catch (ex: Exception) {
            SCLogsManager.getSCLogger().logWarn(ex)
        }
        return reactionCount
    }

    override fun parseError(responseObject: JsonObject, iFeedService: IFeedService): Any? {
        return JsonParseUtils.parseError(responseObject)
    }

}
