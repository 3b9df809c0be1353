package com.garrivik.milestone.home.groups.parsers

import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.feed.group.IFeedGroupService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.home.groups.models.ApproveRejectResponse
import com.garrivik.milestone.logger.SCLogsManager
import com.google.gson.JsonObject

/**
 * Parses the answer to approving or rejecting join requests: which requests succeeded and which
 * failed.
 */
class ApproveRejectJoinRequestsParser private constructor() : BaseApiParser(), ApiParser<IFeedGroupService> {

    companion object {
        @Volatile
        private var mInstance: ApproveRejectJoinRequestsParser? = null

        @JvmStatic
        fun getInstance(): ApproveRejectJoinRequestsParser {
            if (mInstance == null) {
                synchronized(ApproveRejectJoinRequestsParser::class.java) {
                    if (mInstance == null) {
                        mInstance = ApproveRejectJoinRequestsParser()
                    }
                }
            }
            return mInstance!!
        }
    }

    override fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject, service: IFeedGroupService): Any? {
        val apiPath = JsonParseUtils.getApiPath(responseObject)
        val response = try {
            gson.fromJson(responseObject.optJsonObject("result"), ApproveRejectResponse::class.java)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
            null
        }
        service.handleApproveRejectJoinRequests(response, null, apiPath)
        return response
    }

    override fun parseError(responseObject: JsonObject, service: IFeedGroupService): Any {
        val error = JsonParseUtils.parseError(responseObject)
        service.handleApproveRejectJoinRequests(null, error.message, JsonParseUtils.getApiPath(responseObject))
        return error
    }
}
