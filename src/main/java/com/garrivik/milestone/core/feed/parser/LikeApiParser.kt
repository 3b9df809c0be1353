/*
 * Parses a like reply: the base class's getNewLike builds the new like, which is passed to the
 * service's onReact and returned. An error reply is only parsed and returned; the service gets no
 * callback for it.
 */
package com.garrivik.milestone.core.feed.parser

import com.google.gson.JsonObject
import com.garrivik.milestone.core.feed.IFeedService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils

class LikeApiParser private constructor() : BaseLikeApiParser(), ApiParser<IFeedService> {

    companion object {
        @Volatile
        private var mInstance: LikeApiParser? = null

        @JvmStatic
        fun getInstance(): LikeApiParser {
            if (mInstance == null) {
                synchronized(LikeApiParser::class.java) {
                    mInstance = if (mInstance == null) LikeApiParser() else
                        mInstance
                }
            }
            return mInstance!!
        }
    }

    override fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject, service: IFeedService): Any? {
        // No try/catch here, so a parse failure propagates before onReact is called.
        val newLike = getNewLike(responseObject)
        service.onReact(newLike)
        return newLike
    }

    override fun parseError(responseObject: JsonObject, service: IFeedService): Any? {
        return JsonParseUtils.parseError(responseObject)
    }
}
