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
import java.util.concurrent.ConcurrentHashMap

class SpamTypeApiParser private constructor() : BaseApiParser(), ApiParser<IFeedService> {

    /**
     * The reportType of each request in flight, by request id, so parseSuccess forwards the
     * reportType of its own request.
     */
    private val reportTypes = ConcurrentHashMap<String, Int>()

    companion object {
        @Volatile
        private var mInstance: SpamTypeApiParser? = null

        @JvmStatic
        fun getInstance(reportType: Int, requestId: String): SpamTypeApiParser {
            if (mInstance == null) {
                synchronized(SpamTypeApiParser::class.java) {
                    if (mInstance == null) {
                        mInstance = SpamTypeApiParser()
                    }
                }
            }
            // Kept under the request's id, so a later request does not change it.
            mInstance!!.reportTypes[requestId] = reportType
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
        // reportType of its own request.
        service.receivedSpamTypes(spamTypes, reportTypes.remove(JsonParseUtils.getRequestResponseId(responseObject)) ?: 0)
        return spamTypes
    }

    override fun parseError(responseObject: JsonObject, service: IFeedService): Any? {
        reportTypes.remove(JsonParseUtils.getRequestResponseId(responseObject))
        return JsonParseUtils.parseError(responseObject)
    }
}
