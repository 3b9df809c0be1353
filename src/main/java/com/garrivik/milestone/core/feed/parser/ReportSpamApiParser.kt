/*
 * Handles the spam-report response: on success it reads the report through the inherited
 * getReportSpam, gives it to the feed service and returns it; errors are parsed by JsonParseUtils.
 */
package com.garrivik.milestone.core.feed.parser

import com.google.gson.JsonObject
import com.garrivik.milestone.core.feed.IFeedService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils

class ReportSpamApiParser private constructor() : BaseReportApiParser(), ApiParser<IFeedService> {

    companion object {
        @Volatile
        private var mInstance: ReportSpamApiParser? = null

        @JvmStatic
        fun getInstance(): ReportSpamApiParser {
            if (mInstance == null) {
                synchronized(ReportSpamApiParser::class.java) {
                    if (mInstance == null) {
                        mInstance = ReportSpamApiParser()
                    }
                }
            }
            return mInstance!!
        }
    }

    /**
     * There is no try block, so an exception from getReportSpam or from the service callback
     * leaves this method instead of being logged.
     */
    override fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject, service: IFeedService): Any? {
        val reportSpam = getReportSpam(responseObject)
        service.receivedSpamReport(reportSpam)
        return reportSpam
    }

    override fun parseError(responseObject: JsonObject, service: IFeedService): Any {
        return JsonParseUtils.parseError(responseObject)
    }
}
