/*
 * Maps the "result" object of an admin-details response to a SpotAdminDetail and reports it
 * through ISpotService. Server errors are parsed into an SCError and passed on as code and
 * message. The constructor is public, so getInstance supplies a shared instance, but other
 * instances can still be created.
 */
package com.garrivik.milestone.core.spot.parsers

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.spot.ISpotService
import com.garrivik.milestone.core.spot.models.SpotAdminDetail
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.SCError

class SpotAdminDetailsParser : BaseApiParser(), ApiParser<ISpotService> {

    override fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject, service: ISpotService): Any? {
        var detail: SpotAdminDetail? = null
        // Mapping and the success callback share one try, so an exception from either ends in
        // onAdminDetailFailure with code 1001. If the callback threw, the already-parsed detail is
        // still returned. A null result from gson goes to onAdminDetailSuccess unchanged, since
        // only exceptions lead to failure.
        try {
            detail = gson.fromJson(responseObject.optJsonObject("result"), SpotAdminDetail::class.java)
            service.onAdminDetailSuccess(detail)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
            service.onAdminDetailFailure(1001, "Some error occurred")
        }
        return detail
    }

    override fun parseError(responseObject: JsonObject, service: ISpotService): Any {
        val error: SCError = JsonParseUtils.parseError(responseObject)
        service.onAdminDetailFailure(error.code, error.message)
        return error
    }

    companion object {
        @Volatile
        private var mInstance: SpotAdminDetailsParser? = null

        @JvmStatic
        fun getInstance(): SpotAdminDetailsParser {
            if (mInstance == null) {
                synchronized(SpotAdminDetailsParser::class.java) {
                    if (mInstance == null) {
                        mInstance =
                            SpotAdminDetailsParser()
                    }
                }
            }
            return mInstance!!
        }
    }
}
