/*
 * Reports the spot returned by a lookup by id to ISpotService. It uses getParsedSpot from
 * BaseSpotParser rather than mapping the JSON itself. Server errors are forwarded as SCError
 * message and code. The private constructor leaves getInstance as the only source of the shared
 * instance.
 */
package com.garrivik.milestone.core.spot.parsers

import com.google.gson.JsonObject
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.spot.ISpotService
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.models.SCError

class SpotInfoByIdApiParser private constructor() : BaseSpotParser(), ApiParser<ISpotService> {

    override fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject, service: ISpotService): Any? {
        // Whatever getParsedSpot yields, null included, goes straight to receivedSpotInfo; this
        // parser has no separate failure branch for a success body it cannot parse.
        val spot: Spot? = getParsedSpot(responseObject)
        service.receivedSpotInfo(spot)
        return spot
    }

    override fun parseError(responseObject: JsonObject, service: ISpotService): Any {
        val error: SCError = JsonParseUtils.parseError(responseObject)
        service.receivedSpotInfoError(error.message, error.code)
        return error
    }

    companion object {

        @Volatile
        private var mInstance: SpotInfoByIdApiParser? = null

        @JvmStatic
        fun getInstance(): SpotInfoByIdApiParser {
            if (mInstance == null) {
                synchronized(SpotInfoByIdApiParser::class.java) {
                    if (mInstance == null) {
                        mInstance =
                            SpotInfoByIdApiParser()
                    }
                }
            }
            return mInstance!!
        }
    }
}
