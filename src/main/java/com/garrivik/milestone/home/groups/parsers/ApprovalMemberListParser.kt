package com.garrivik.milestone.home.groups.parsers

import com.garrivik.core.extensions.optInt
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.feed.group.IFeedGroupService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.home.groups.models.PendingApprovalMembersResponse
import com.garrivik.milestone.logger.SCLogsManager
import com.google.gson.JsonObject

/**
 * Parses the pending join requests of a gated group: the page of requests
 * (/admin/group/users/waiting/approval) or only their count (.../approvalcount).
 */
class ApprovalMemberListParser private constructor() : BaseApiParser(), ApiParser<IFeedGroupService> {

    companion object {
        @Volatile
        private var mInstance: ApprovalMemberListParser? = null

        @JvmStatic
        fun getInstance(): ApprovalMemberListParser {
            if (mInstance == null) {
                synchronized(ApprovalMemberListParser::class.java) {
                    if (mInstance == null) {
                        mInstance = ApprovalMemberListParser()
                    }
                }
            }
            return mInstance!!
        }
    }

    override fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject, service: IFeedGroupService): Any? {
        val apiPath = JsonParseUtils.getApiPath(responseObject)
        val result = responseObject.optJsonObject("result")
        if (apiPath.endsWith("/approvalcount")) {
            val count = result.optInt("count")
            service.handlePendingMemberCount(count)
            return count
        }
        val page = requestObject.optJsonObject("d").optJsonObject("options").optInt("pageNumber")
        val response = try {
            gson.fromJson(result, PendingApprovalMembersResponse::class.java)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
            null
        }
        if (response == null) {
            service.handlePendingMemberApprovalsError(JsonParseUtils.getErrorMsg(responseObject), apiPath)
            return null
        }
        service.handlePendingMemberApprovals(response, apiPath, page)
        return response
    }

    override fun parseError(responseObject: JsonObject, service: IFeedGroupService): Any {
        val error = JsonParseUtils.parseError(responseObject)
        service.handlePendingMemberApprovalsError(error.message, JsonParseUtils.getApiPath(responseObject))
        return error
    }
}
