/*
 * Handles the response to a read-all request. Success needs no data from the body: it only signals
 * ISpotService through onReadAllReceived and returns a fixed status string.
 */
package com.garrivik.milestone.core.spot.parsers

import com.google.gson.JsonObject
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.spot.ISpotService

class ReadAllParser private constructor() : BaseApiParser(), ApiParser<ISpotService> {

    override fun parseError(
        responseObject: JsonObject,
        iSpotService: ISpotService
    ): Any {
        // Unlike the other parsers, this one parses an error into an SCError and returns it
        // without calling the service, so no failure callback fires for this request.
        return JsonParseUtils.parseError(responseObject)
    }

    override fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject, service: ISpotService): Any {
        service.onReadAllReceived()
        return "read all response received"
    }

    companion object {

        @Volatile
        private var mInstance: ReadAllParser? = null

        @JvmStatic
        fun getInstance(): ReadAllParser {
            if (mInstance == null) {
                synchronized(ReadAllParser::class.java) {
                    if (mInstance == null) {
                        mInstance =
                            ReadAllParser()
                    }
                }
            }
            return mInstance!!
        }
    }
}
