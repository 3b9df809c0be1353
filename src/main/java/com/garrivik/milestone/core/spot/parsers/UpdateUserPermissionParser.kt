/*
 * Handles the response to a user-permission update. On success it reads the message, user and
 * channel from the result object and passes them to ISpotService.onUserPermissionUpdatedSuccess.
 * On error it parses the error and reports only its message to onUserPermissionUpdatedFailure. The
 * class declares no fields of its own, so one lazily created instance is shared through the
 * companion's instance property.
 */
package com.garrivik.milestone.core.spot.parsers

import com.google.gson.JsonObject
import com.garrivik.core.extensions.getString
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.spot.ISpotService
import com.garrivik.milestone.logger.SCLogsManager

/**
 * Parser Implementation for user permission call response.
 */
class UpdateUserPermissionParser private constructor(): BaseApiParser(), ApiParser<ISpotService> {

    override fun parseSuccess(
        requestObject: JsonObject?,
        responseObject: JsonObject,
        service: ISpotService
    ): Any? {
        var responseText: String?
        try {
            val resultObject = responseObject.optJsonObject("result")
            val message = resultObject.getString("message")
            val userId = resultObject.getString("_user")
            val channelId = resultObject.getString("_channel")
            // The success callback runs only after all three fields have been read. If any read
            // throws, the service is not notified, and the exception's message is returned instead
            // of the fixed success text.
            service.onUserPermissionUpdatedSuccess(userId, channelId, message)
            responseText = "read all response received"
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
            responseText = e.message
        }
        return responseText
    }

    override fun parseError(responseObject: JsonObject, service: ISpotService): Any? {
        val error = JsonParseUtils.parseError(responseObject)
        service.onUserPermissionUpdatedFailure(error.message)
        return error
    }

    companion object {
        @Volatile
        private var mInstance: UpdateUserPermissionParser? = null

        @JvmStatic
        val instance: UpdateUserPermissionParser
            get() {
                if (mInstance == null) {
                    synchronized(UpdateUserPermissionParser::class.java) {
                        // The second null check inside the lock stops two threads that both saw
                        // null from each creating an instance.
                        if (mInstance == null) {
                            mInstance = UpdateUserPermissionParser()
                        }
                    }
                }
                return mInstance!!
            }
    }
}
