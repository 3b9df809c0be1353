/*
 * Turns a server response into log entries and event-bus posts. parseResponse first logs any error
 * object. When success reads false, it maps the numeric error code to a specific event, and codes
 * it does not know post a generic failure event. paramErrorMessage separately returns the message
 * of errors whose string code starts with P_ or I_. Both methods catch exceptions and log them, so
 * neither throws to its caller.
 */
package com.garrivik.milestone.core.parser

import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.garrivik.core.extensions.optBoolean
import com.garrivik.core.extensions.optString
import com.garrivik.milestone.core.bootup.event.BootUpStateEvent
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.ChannelDeleted
import com.garrivik.milestone.events.CommentDeletedEvent
import com.garrivik.milestone.events.EmailFloodingEvent
import com.garrivik.milestone.events.LikeCommentDisabledEvent
import com.garrivik.milestone.events.LoginErrorEvent
import com.garrivik.milestone.events.RecipientBlockedEvent
import com.garrivik.milestone.events.RegistrationRequiredEvent
import com.garrivik.milestone.events.GarrivikFailedResponseEvent
import com.garrivik.milestone.events.UnauthorizedAccess
import com.garrivik.milestone.events.UserBlockedEvent
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.SCError
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.ObjectHelper

object ErrorParser {

    @JvmStatic
    fun parseResponse(responseObject: JsonObject?) {

        // A null response returns at once, with nothing logged or posted.
        if (null == responseObject) {
            return
        }

        try {

            val apiPath = responseObject.optString("p")

            // This inner catch covers only a malformed error object, so that case is logged and
            // the success check below still runs.
            try {
                val error =
                    JsonParseUtils.getGson().fromJson(responseObject.get("error"), SCError::class.java)
                if (null != error) {
                    SCLogsManager.getSCLogger().logError("ERROR_IN_API $apiPath ", error)
                }
            } catch (e: JsonSyntaxException) {
                SCLogsManager.getSCLogger().logError(e)
            }

            // A response whose success reads true stops after the logging above and posts nothing.
            if (!responseObject.optBoolean("success")) {

                // If error, msg or code is missing, or code is not numeric, these reads throw and
                // the outer catch logs the failure, so no event is posted.
                val errorObject = responseObject.get("error").asJsonObject
                val errorMsg = errorObject.get("msg").asString
                val errorCode = errorObject.get("code").asInt

                // For example, code 1710 posts LikeCommentDisabledEvent with the message and API
                // path, while an unlisted code such as 9999 falls to else and posts
                // GarrivikFailedResponseEvent.
                when (errorCode) {
                    17008 -> {
                        BusProvider.getInstance().post(LoginErrorEvent(errorMsg, errorCode))
                    }
                    1208 -> {
                        BusProvider.getInstance().post(UserBlockedEvent(errorMsg, apiPath))
                    }
                    1709, 1710, 1711, 1712 -> {
                        BusProvider.getInstance().post(LikeCommentDisabledEvent(errorMsg, apiPath))
                    }
                    1022, 1101 -> {
                        BusProvider.getInstance().post(CommentDeletedEvent(errorMsg, apiPath))
                    }
                    // This is the only branch that writes preference state: it marks channel data
                    // as outdated before posting UnauthorizedAccess.
                    15038, 1502, 1708, 11080 -> {
                        PreferenceManager.setChannelDataOutdated(true)
                        BusProvider.getInstance().post(UnauthorizedAccess(errorMsg))
                    }
                    1702 -> {//Registration required
                        BusProvider.getInstance().post(RegistrationRequiredEvent(errorMsg))
                    }
                    1406, 1707 -> {
                        BusProvider.getInstance().post(ChannelDeleted(errorMsg))
                    }
                    426 -> {
                        if (null != errorObject) {
                            // Unlike the other branches, this one posts the title, detail and url
                            // fields instead of msg, passing 2 as the first argument of
                            // BootUpStateEvent.
                            val errorTitle = errorObject.optString("title")
                            val detail = errorObject.optString("detail")
                            val url = errorObject.optString("url")
                            BusProvider.getInstance().post(
                                BootUpStateEvent(
                                    2,
                                    errorTitle,
                                    detail,
                                    url
                                )
                            )
                        }
                    }
                    //Recipient blocked error code
                    15022 -> {
                        BusProvider.getInstance().post(RecipientBlockedEvent(errorMsg))
                    }
                    //Email flooding error code
                    11096 -> {
                        BusProvider.getInstance().post(EmailFloodingEvent(errorMsg))
                    }
                    else -> {
                        BusProvider.getInstance().post(GarrivikFailedResponseEvent(errorMsg, apiPath))
                    }
                }
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }
    }

    /**
     * Returns the msg only when the error's code is a non-empty string that starts with P_ or I_.
     * For example, a code of "P_LIMIT" returns its msg, while "E_LIMIT", a missing error field or
     * a failed read returns null.
     */
    @JvmStatic
    fun paramErrorMessage(responseObject: JsonObject): String? {

        var paramErrorMessage: String? = null

        try {
            if (responseObject.has("error")) {
                val errorObject = responseObject.get("error").asJsonObject
                val code = errorObject.optString("code")

                //params error message
                if (ObjectHelper.isNotEmpty(code) && (code.startsWith("P_") || code.startsWith("I_"))) {
                    paramErrorMessage = errorObject.optString("msg")
                }
            }
        } catch (e: Exception) {
            // A non-object error field throws at asJsonObject and lands here, and is logged as a
            // warning rather than an error.
            SCLogsManager.getSCLogger().logWarn(e)
        }

        return paramErrorMessage
    }
}
