/*
 * Handles the unlike response: on success it gets the like through the inherited getNewLike,
 * reports it to the feed service's onUnReact and returns it; errors are parsed by JsonParseUtils.
 */
package com.garrivik.milestone.core.feed.parser

import com.google.gson.JsonObject
import com.garrivik.milestone.core.feed.IFeedService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils

class UnLikeApiParser private constructor() : BaseLikeApiParser(), ApiParser<IFeedService> {

    companion object {
        @Volatile
        private var mInstance: UnLikeApiParser? = null

        @JvmStatic
        fun getInstance(): UnLikeApiParser {
            if (mInstance == null) {
                synchronized(UnLikeApiParser::class.java) {
                    if (mInstance == null) {
                        mInstance = UnLikeApiParser()
                    }
                }
            }
            return mInstance!!
        }
    }

    override fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject, service: IFeedService): Any? {
        val newLike = getNewLike(responseObject)
        service.onUnReact(newLike)
        return newLike
    }

    /**
     * The service is not used here, so this parser tells the feed service nothing about a failed
     * unlike.
     */
    override fun parseError(responseObject: JsonObject, iFeedService: IFeedService): Any {
        return JsonParseUtils.parseError(responseObject)
    }
}
