/*
 * Base class for the like and unlike parsers. Its one helper maps the reply's "result" object to a
 * NewLike, or returns null with a logged warning when parsing fails.
 */
package com.garrivik.milestone.core.feed.parser

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.request.NewLike

/**
 * Base Parser for Like and Unlike
 */
open class BaseLikeApiParser : BaseApiParser() {
    protected fun getNewLike(responseObject: JsonObject): NewLike? {
        val newLike: NewLike?
        try {
            newLike = gson.fromJson(
                    responseObject.optJsonObject("result"), NewLike::class.java
            )
        } catch (ex: Exception) {
            SCLogsManager.getSCLogger().logWarn(ex)
            // Returning here lets newLike stay a val that is assigned exactly once before the
            // final return.
            return null
        }

        return newLike
    }

}
