/*
 * Reports the outcome of making a group member an admin to the chat service, taking the member
 * from the request rather than the response. A lazily created single instance is handed out by
 * getInstance.
 */
package com.garrivik.milestone.core.chat.parser

import com.google.gson.JsonObject
import com.garrivik.core.extensions.getString
import com.garrivik.milestone.core.chat.IChatService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils

/**
 * parser class to parse the make group admin response
 */
class MakeGroupAdminParser : BaseApiParser(), ApiParser<IChatService> {
    companion object {
        @Volatile
        private var sMInstance: MakeGroupAdminParser? = null

        @JvmStatic
        fun getInstance(): MakeGroupAdminParser {
            if (sMInstance == null) {
                synchronized(MakeGroupAdminParser::class.java) {
                    if (sMInstance == null) {
                        sMInstance = MakeGroupAdminParser()
                    }
                }
            }
            return sMInstance as MakeGroupAdminParser
        }
    }

    override fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject, service: IChatService): Any {
        // _targetUser is read from the top level of the request, not from its d object as in the
        // other request-based parsers; success always returns true.
        service.onMakeGroupAdminSuccess(requestObject.getString("_targetUser"))
        return true
    }

    override fun parseError(responseObject: JsonObject, service: IChatService): Any {
        val errorResponse = JsonParseUtils.parseError(responseObject)
        // Failures pass the server's message and code to the service and return the parsed error.
        service.onMakeGroupAdminFailure(errorResponse.message, errorResponse.code)
        return errorResponse
    }
}
