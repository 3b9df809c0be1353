/*
 * Singleton parser that turns a remove-group-admin API reply into IChatService callbacks. On
 * success it reports the target user id read from the request; an error reply is converted to
 * SCError and reported with its message and code.
 */
package com.garrivik.milestone.core.chat.parser

import com.google.gson.JsonObject
import com.garrivik.core.extensions.getString
import com.garrivik.milestone.core.chat.IChatService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.models.SCError

class RemoveGroupAdminParser : BaseApiParser(), ApiParser<IChatService> {

    companion object {

        @Volatile
        private var sMInstance: RemoveGroupAdminParser? = null

        // To check if the instance is already present or not
        @JvmStatic
        val instance: RemoveGroupAdminParser
            get() {
                // Double-checked creation: the unlocked check skips locking once the instance
                // exists, and the @Volatile field makes the finished instance visible to other
                // threads.
                if (sMInstance == null) {
                    synchronized(MakeGroupAdminParser::class.java) {
                        if (sMInstance == null) {
                            sMInstance = RemoveGroupAdminParser()
                        }
                    }
                }
                return sMInstance!!
            }
    }

    override fun parseSuccess(
        requestObject: JsonObject?,
        responseObject: JsonObject,
        service: IChatService
    ): Any? {

        // The removed user's id comes from the request's _targetUser, not from the response.
        service.onRemoveGroupAdminSuccess(requestObject.getString("_targetUser"))
        return true
    }

    override fun parseError(responseObject: JsonObject, service: IChatService): Any? {

        val error: SCError = JsonParseUtils.parseError(responseObject)

        service.onRemoveGroupAdminFailure(error.message, error.code)
        return error
    }

}
