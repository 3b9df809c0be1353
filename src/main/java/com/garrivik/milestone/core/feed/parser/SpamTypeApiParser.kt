package com.garrivik.milestone.core.feed.parser

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.garrivik.core.extensions.optJsonArray
import com.garrivik.milestone.core.feed.IFeedService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.request.SpamTypeResponse

class SpamTypeApiParser private constructor() : BaseApiParser(), ApiParser<IFeedService> {

    /**
     * This is one shared value for the singleton, and each getInstance call overwrites it, so
     * parseSuccess forwards whichever reportType was set last.
     */
    private var reportType: Int = 0

    companion object {
        @Volatile
        private var mInstance: SpamTypeApiParser? = null

        @JvmStatic
        fun getInstance(reportType: Int): SpamTypeApiParser {
            if (mInstance == null) {
                synchronized(SpamTypeApiParser::class.java) {
                    if (mInstance == null) {
                        mInstance = SpamTypeApiParser()
                    }
                }
            }
            // This is assigned on every call, including the first, not only when the instance is
            // created.
            mInstance!!.reportType = reportType
            return mInstance!!
        }
    }

    override fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject, service: IFeedService): Any? {
        var spamTypes: List<SpamTypeResponse>? = null
        try {
            val type = object : TypeToken<List<SpamTypeResponse>>() {}.type
            val resultArray = responseObject.optJsonArray("result")
            spamTypes = gson.fromJson(resultArray, type)
        } catch (exp: Exception) {
            SCLogsManager.getSCLogger().logError(exp)
        }

        // This runs even when parsing failed, so the service can receive null types alongside the
        // current reportType.
        service.receivedSpamTypes(spamTypes, reportType)
        return spamTypes
    }

    override fun parseError(responseObject: JsonObject, service: IFeedService): Any? {
        return JsonParseUtils.parseError(responseObject)
    }
}
