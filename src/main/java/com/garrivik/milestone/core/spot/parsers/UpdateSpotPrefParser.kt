/*
 * Handles the reply to a preference update. On success it takes the "_user" string from "result",
 * maps the whole response to SpotPreferences, and passes both to onUpdateSpotPrefSuccess. On error
 * only the parsed SCError message reaches onUpdateSpotPrefFailure, and the code is dropped.
 */
package com.garrivik.milestone.core.spot.parsers

import com.google.gson.JsonObject
import com.garrivik.core.extensions.getString
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.spot.ISpotService
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.SCError
import com.garrivik.milestone.models.SpotPreferences

class UpdateSpotPrefParser private constructor(): BaseApiParser(), ApiParser<ISpotService> {

    override fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject, service: ISpotService): Any? {
        return try {
            // The SpotPreferences mapping uses the full response text, not the "result" object
            // that supplies "_user", so SpotPreferences is read from the top-level fields.
            val user: String? =
                responseObject.optJsonObject("result").getString("_user")
            service.onUpdateSpotPrefSuccess(
                gson.fromJson(
                    responseObject.toString(),
                    SpotPreferences::class.java
                ), user
            )
            "read all response received"
        }catch (e: Exception){
            // Any exception, whether from reading the user, the mapping or the callback, is logged
            // and its message returned, which may be null; the failure callback is not called.
            SCLogsManager.getSCLogger().logError(e)
            e.message
        }
    }

    override fun parseError(responseObject: JsonObject, service: ISpotService): Any {
        val error: SCError = JsonParseUtils.parseError(responseObject)
        service.onUpdateSpotPrefFailure(error.message)
        return error
    }

    companion object {
        @Volatile
        private var mInstance: UpdateSpotPrefParser? = null

        @JvmStatic
        fun getInstance(): UpdateSpotPrefParser {
            if (mInstance == null) {
                synchronized(UpdateSpotPrefParser::class.java) {
                    if (mInstance == null) {
                        mInstance =
                            UpdateSpotPrefParser()
                    }
                }
            }
            return mInstance!!
        }
    }
}
