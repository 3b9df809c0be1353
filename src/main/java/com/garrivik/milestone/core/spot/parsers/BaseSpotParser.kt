/*
 * Gives spot parsers a shared step that maps the response's "result" object to a Spot with Gson.
 */
package com.garrivik.milestone.core.spot.parsers

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.logger.SCLogsManager

abstract class BaseSpotParser : BaseApiParser() {

    /**
     * Any exception while reading or mapping is logged as a warning and turned into a null result
     * instead of being thrown.
     */
    fun getParsedSpot(responseObject: JsonObject): Spot? {
        return try {
            val spotJson = responseObject.optJsonObject("result")
            gson.fromJson(spotJson, Spot::class.java)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
            null
        }
    }
}
