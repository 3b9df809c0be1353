/*
 * Parses the "result" object of a successful group-comment report response into a
 * ReportSpamComment, passes it to the feed service's group-comment callback and returns it; error
 * responses go to JsonParseUtils unchanged.
 */
package com.garrivik.milestone.core.feed.parser

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.feed.IFeedService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.events.ReportSpamComment
import com.garrivik.milestone.logger.SCLogsManager

class ReportGroupCommentApiParser private constructor() : BaseReportApiParser(), ApiParser<IFeedService> {

    companion object {
        @Volatile
        private var mInstance: ReportGroupCommentApiParser? = null

        @JvmStatic
        fun getInstance(): ReportGroupCommentApiParser {
            // Checked both outside and inside the class lock, so only one instance is built even
            // when threads race; @Volatile makes the assigned instance visible to all threads.
            if (mInstance == null) {
                synchronized(ReportGroupCommentApiParser::class.java) {
                    if (mInstance == null) {
                        mInstance = ReportGroupCommentApiParser()
                    }
                }
            }
            return mInstance!!
        }
    }

    override fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject, service: IFeedService): Any? {
        var reportSpamComment: ReportSpamComment? = null
        // Exceptions are only logged: a fromJson failure skips the callback and returns null,
        // while a callback failure still returns the parsed object.
        try {
            val resultObject = responseObject.optJsonObject("result")
            reportSpamComment = gson.fromJson(resultObject, ReportSpamComment::class.java)
            service.receivedGroupCommentReport(reportSpamComment)
        } catch (exp: Exception) {
            SCLogsManager.getSCLogger().logWarn(exp)
        }
        return reportSpamComment
    }

    override fun parseError(responseObject: JsonObject, service: IFeedService): Any {
        return JsonParseUtils.parseError(responseObject)
    }
}
