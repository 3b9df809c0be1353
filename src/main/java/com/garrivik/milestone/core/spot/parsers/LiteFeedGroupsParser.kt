/*
 * Turns a lite feed-groups API response into ISpotService callbacks. parseSuccess maps the
 * "result" object to a LiteGroupList and hands only its groups field to the success callback. A
 * mapping exception or a null result goes to the failure callback with code 13001. parseError
 * forwards the parsed SCError message and code to that same failure callback, so server errors and
 * parsing errors share one failure path.
 */
package com.garrivik.milestone.core.spot.parsers

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.spot.ISpotService
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.LiteGroupList
import com.garrivik.milestone.models.SCError

class LiteFeedGroupsParser private constructor() : BaseApiParser(), ApiParser<ISpotService> {

    override fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject, service: ISpotService): Any {
        val groups: LiteGroupList? = try {
            gson.fromJson(responseObject.optJsonObject("result"), LiteGroupList::class.java)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
            null
        }
        if (groups != null) {
            service.onLiteFeedGroupsSuccess(groups.groups)
        } else {
            service.onLiteFeedGroupsFailure("Some error occurred", 13001)
        }
        // The return value is the same on both branches, so the outcome reaches callers only
        // through the service callbacks.
        return ""
    }

    override fun parseError(responseObject: JsonObject, service: ISpotService): Any {
        val error: SCError = JsonParseUtils.parseError(responseObject)
        service.onLiteFeedGroupsFailure(error.message, error.code)
        return error
    }

    companion object {

        @Volatile
        private var mInstance: LiteFeedGroupsParser? = null

        @JvmStatic
        fun getInstance(): LiteFeedGroupsParser {
            if (mInstance == null) {
                synchronized(LiteFeedGroupsParser::class.java) {
                    if (mInstance == null) {
                        mInstance =
                            LiteFeedGroupsParser()
                    }
                }
            }
            return mInstance!!
        }
    }
}
