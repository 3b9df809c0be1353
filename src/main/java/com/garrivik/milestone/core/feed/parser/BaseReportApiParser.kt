/*
 * Base class for the report parsers: maps the reply's "result" object to a ReportSpam with the
 * inherited gson, or returns null when that fails.
 */
package com.garrivik.milestone.core.feed.parser

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.request.ReportSpam

/**
 * Common methods for Report parsers
 */
open class BaseReportApiParser : BaseApiParser() {
    protected fun getReportSpam(responseObject: JsonObject): ReportSpam? {
        var reportSpam: ReportSpam? = null
        try {
            reportSpam = gson.fromJson(
                    responseObject.optJsonObject("result"), ReportSpam::class.java
            )
        } catch (ex: Exception) {
            // A parse failure is logged as a warning, and the method returns null instead of
            // throwing.
            SCLogsManager.getSCLogger().logWarn(ex)
        }

        return reportSpam
    }
}
