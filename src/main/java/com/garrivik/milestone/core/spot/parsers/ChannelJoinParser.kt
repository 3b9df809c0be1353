/*
 * Handles the join-channel response. On success it maps the result to a Spot, hands it to the
 * service and returns it, while errors are only converted by JsonParseUtils.
 */
package com.garrivik.milestone.core.spot.parsers

import com.google.gson.JsonObject
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.spot.ISpotService

class ChannelJoinParser private constructor() : BaseSpotParser(), ApiParser<ISpotService> {

    override fun parseSuccess(
            requestObject: JsonObject?,
            responseObject: JsonObject,
            service: ISpotService
    ): Any? {
        val spot = getParsedSpot(responseObject)
        // The spot is null here when mapping failed, and the service still receives that null.
        service.receivedJoinSpot(spot)
        return spot
    }

    override fun parseError(
            responseObject: JsonObject,
            service: ISpotService
    ): Any? {
        return JsonParseUtils.parseError(responseObject)
    }

    companion object {

        @Volatile
        private var mInstance: ChannelJoinParser? = null

        /**
         * Double-checked locking: the volatile field and the second null check inside the lock
         * keep concurrent callers on one shared instance.
         */
        @JvmStatic
        fun getInstance(): ChannelJoinParser {
            if (mInstance == null) {
                synchronized(ChannelJoinParser::class.java) {
                    if (mInstance == null) {
                        mInstance = ChannelJoinParser()
                    }
                }
            }
            return mInstance!!
        }
    }
}
