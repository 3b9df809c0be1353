/*
 * Turns the reply from the notification settings API into a callback on ISpotService. parseSuccess
 * reads the "result" object into NotificationSettingsResponse with the inherited gson and passes
 * it to handleGetNotificationsSuccess. parseError passes the parsed SCError to
 * handleGetNotificationsError instead. getInstance creates one shared instance lazily.
 */
package com.garrivik.milestone.notifications

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.spot.ISpotService
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.SCError

class NotificationSettingsFetchParser private constructor() : BaseApiParser(), ApiParser<ISpotService> {

    override fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject, iAppService: ISpotService): Any {
        // This catch covers exceptions from both the Gson parsing and the success handler itself.
        // Either way the exception is logged as a warning and the service gets the default error.
        try {
            //Get result object from the payload
            val notificationObject = responseObject.optJsonObject("result")

            //Parse the notification settings
            iAppService.handleGetNotificationsSuccess(gson.fromJson(notificationObject, NotificationSettingsResponse::class.java))
        } catch (e: Exception) {
            SCLogsManager
                    .getSCLogger()
                    .logWarn(
                            "NOTIFICATION_SETTINGS_LOG_TAG",
                            e
                    )
            iAppService.handleGetNotificationsError(SCError.getDefaultError())
        }

        // This same string is returned even after the catch block has reported an error.
        return "Get Notifications Service Call Succeeded"
    }

    override fun parseError(responseObject: JsonObject?, iAppService: ISpotService): Any {
        val scError = JsonParseUtils.parseError(responseObject)
        iAppService.handleGetNotificationsError(scError)
        return scError
    }

    companion object {
        @Volatile
        private var mInstance: NotificationSettingsFetchParser? = null

        @JvmStatic
        fun getInstance(): NotificationSettingsFetchParser {
            if (mInstance == null) {
                synchronized(NotificationSettingsFetchParser::class.java) {
                    // The second check inside the lock stops two threads that both saw null from
                    // each creating an instance.
                    if (mInstance == null) {
                        mInstance = NotificationSettingsFetchParser()
                    }
                }
            }
            return mInstance!!
        }
    }
}
