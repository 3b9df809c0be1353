package com.garrivik.milestone.notifications

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.spot.ISpotService
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.ObjectHelper

/**
 *
 * Parser class for the notification settings update web service call.
 * This class is singleton.
 *
 */

class NotificationSettingsUpdateParser private constructor(): BaseApiParser() , ApiParser<ISpotService> {

    /**
     * Error callback for web service call.
     * Here it extracts error response from response object and returns
     * parsed response object.
     *
     * @param responseObject Response json object.
     * @param service        Any service for the web service call.
     * @return Object The parsed error object.

     */

    override fun parseError(responseObject: JsonObject?, service: ISpotService): Any? {
        // Failure is reported to the service before the error body is parsed.
        service.handleUpdateNotificationsSuccess(false)

        return JsonParseUtils.parseError(responseObject)
    }

    /**
     * Success callback for web service call.
     * Here it parses the response object and reports to the service
     * whether notification settings were returned.
     *
     * @param requestObject  Request json object.
     * @param responseObject Response json object.
     * @param service        Any service for the web service call.
     * @return Object The success object. In this case it is a string
     */

    override fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject, service: ISpotService): Any? {
        try {
            // Only the "result" object is deserialised, and the rest of the response is ignored.
            val successResponse = gson.fromJson(responseObject.optJsonObject("result"),
                                                NotificationSettingsResponse::class.java)
            // Success is decided by ObjectHelper.isNotEmpty on the parsed response, not by the
            // call succeeding alone.
            service.handleUpdateNotificationsSuccess(ObjectHelper.isNotEmpty(successResponse))
        } catch (e: Exception) {
            // Any parse failure is reported as an unsuccessful update instead of being thrown.
            service.handleUpdateNotificationsSuccess(false)
            SCLogsManager.getSCLogger().logWarn("NOTIFICATION_SETTINGS_LOG_TAG", e)
        }
        // This is returned whether the update was reported as successful or not.
        return "Update Notifications Service Call Succeeded"
    }

    companion object {
        /**
         * The field is volatile so that an instance written inside the lock is visible to threads
         * doing the unlocked first check.
         */
        @Volatile
        private var mInstance: NotificationSettingsUpdateParser? = null

        // Thread safe singleton of this parser.
        @JvmStatic
        fun getInstance(): NotificationSettingsUpdateParser {
            if (mInstance == null) {
                synchronized(NotificationSettingsUpdateParser::class.java) {
                    // The second check inside the lock stops two threads that both passed the
                    // first check from each creating an instance.
                    if (mInstance == null) {
                        mInstance = NotificationSettingsUpdateParser()
                    }
                }
            }

            return mInstance!!
        }
    }
}
