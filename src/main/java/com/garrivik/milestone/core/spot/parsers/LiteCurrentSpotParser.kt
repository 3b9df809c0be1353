/*
 * Turns a lite current-spot API response into a callback on ISpotService. parseSuccess maps the
 * "result" object to a LiteSpot with gson and reports either success or a fixed failure with code
 * 12000. parseError passes the server's parsed SCError message and code to the same failure
 * callback. The constructor is private, so getInstance hands out the single shared instance.
 */
package com.garrivik.milestone.core.spot.parsers

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.spot.ISpotService
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.LiteSpot
import com.garrivik.milestone.models.SCError

class LiteCurrentSpotParser private constructor() : BaseApiParser(), ApiParser<ISpotService> {

    override fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject, service: ISpotService): Any {
        // Any exception from gson is logged as a warning and turned into null, so a malformed
        // result ends in the failure callback instead of propagating to the caller.
        val spot: LiteSpot? = try {
            gson.fromJson(responseObject.optJsonObject("result"), LiteSpot::class.java)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
            null
        }
        if (spot != null) {
            service.onLiteCurrentSpotSuccess(spot)
        } else {
            service.onLiteCurrentSpotFailure("Some error occurred", 12000)
        }
        // The returned string only records whether a spot was parsed; for example, it reads
        // "Parsed current channel lite: false" after a failed mapping.
        return "Parsed current channel lite: " + (spot != null)
    }

    override fun parseError(responseObject: JsonObject, service: ISpotService): Any {
        val error: SCError = JsonParseUtils.parseError(responseObject)
        service.onLiteCurrentSpotFailure(error.message, error.code)
        return error
    }

    companion object {

        @Volatile
        private var mInstance: LiteCurrentSpotParser? = null

        @JvmStatic
        fun getInstance(): LiteCurrentSpotParser {
            if (mInstance == null) {
                synchronized(LiteCurrentSpotParser::class.java) {
                    if (mInstance == null) {
                        mInstance =
                            LiteCurrentSpotParser()
                    }
                }
            }
            return mInstance!!
        }
    }
}
