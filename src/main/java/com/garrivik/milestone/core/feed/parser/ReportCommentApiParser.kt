/*
 * Parses the "result" object of a successful comment-report response into a ReportSpamComment,
 * hands it to the feed service and returns it; error responses go to JsonParseUtils unchanged.
 */
package com.garrivik.milestone.core.feed.parser

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.feed.IFeedService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.events.ReportSpamComment
import com.garrivik.milestone.logger.SCLogsManager

class ReportCommentApiParser private constructor() : BaseReportApiParser(), ApiParser<IFeedService> {

    companion object {
        @Volatile
        private var mInstance: ReportCommentApiParser? = null

        @JvmStatic
        fun getInstance(): ReportCommentApiParser {
            // The lock is taken only while no instance exists, the inner check keeps two racing
            // threads from building two, and @Volatile lets other threads see the finished object.
            if (mInstance == null) {
                synchronized(ReportCommentApiParser::class.java) {
                    if (mInstance == null) {
                        mInstance = ReportCommentApiParser()
                    }
                }
            }
            return mInstance!!
        }
    }

    override fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject, service: IFeedService): Any? {
        var reportSpamComment: ReportSpamComment? = null
        // A parse failure skips the callback and returns null; a callback failure is logged too
        // but still returns the parsed object.
        try {
            val resultObject = responseObject.optJsonObject("result")
            reportSpamComment = gson.fromJson(resultObject, ReportSpamComment::class.java)
            service.receivedCommentReport(reportSpamComment)
        } catch (exp: Exception) {
            SCLogsManager.getSCLogger().logWarn(exp)
        }

        return reportSpamComment
    }

    override fun parseError(responseObject: JsonObject, service: IFeedService): Any {
        return JsonParseUtils.parseError(responseObject)
    }
}
