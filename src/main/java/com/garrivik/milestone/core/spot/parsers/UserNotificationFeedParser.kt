/*
 * Maps the response's result object to a UserAlert with Gson, hands it to
 * ISpotService.receivedUserActivityFeedAdd, and returns it. Error responses are parsed and
 * returned without calling the service. One lazily created instance is shared through getInstance,
 * using double-checked locking on the class object.
 */
package com.garrivik.milestone.core.spot.parsers

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.alert.model.UserAlert
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.spot.ISpotService
import com.garrivik.milestone.logger.SCLogsManager

/**
 * Parser Implementation for {ISpotService} callback.
 */
class UserNotificationFeedParser private constructor(): BaseApiParser(), ApiParser<ISpotService> {

    override fun parseSuccess(
        requestObject: JsonObject?,
        responseObject: JsonObject,
        service: ISpotService
    ): Any? {
        var userAlert: UserAlert?
        try {
            val resultObject = responseObject.optJsonObject("result")
            // Any exception thrown while mapping is logged as a warning and leaves userAlert null.
            userAlert = gson.fromJson(resultObject, UserAlert::class.java)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
            userAlert = null
        }
        // This is reached even when mapping failed, so in that case the service gets a null alert
        // rather than no callback.
        service.receivedUserActivityFeedAdd(userAlert)
        return userAlert
    }

    override fun parseError(responseObject: JsonObject, service: ISpotService): Any? {
        return JsonParseUtils.parseError(responseObject)
    }

    companion object {
        @Volatile
        private var mInstance: UserNotificationFeedParser? = null

        @JvmStatic
        fun getInstance(): UserNotificationFeedParser {
            if (mInstance == null) {
                synchronized(UserNotificationFeedParser::class.java) {
                    if (mInstance == null) {
                        mInstance = UserNotificationFeedParser()
                    }
                }
            }
            return mInstance!!
        }
    }
}
