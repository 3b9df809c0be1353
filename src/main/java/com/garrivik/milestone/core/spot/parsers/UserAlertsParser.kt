package com.garrivik.milestone.core.spot.parsers

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.garrivik.core.extensions.optJsonArray
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.alert.model.UserAlert
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.spot.ISpotService
import com.garrivik.milestone.logger.SCLogsManager

/**
 * Parser implementation for {ISpotService.receivedUserAlerts} callback.
 */
class UserAlertsParser private constructor() : BaseApiParser(), ApiParser<ISpotService> {

    /**
     * Shared by every caller of getInstance. It is passed on to receivedUserAlerts only for a
     * response whose request is no longer tracked; otherwise the request's own startId is used.
     */
    private var startId: String? = null

    override fun parseSuccess(
        requestObject: JsonObject?,
        responseObject: JsonObject,
        service: ISpotService
    ): Any? {
        val type = object : TypeToken<List<UserAlert>>() {}.type
        var listAlerts: ArrayList<UserAlert>?
        try {
            val resultObject = responseObject.optJsonObject("result")
            val arrayAlerts = resultObject.optJsonArray("alerts")
            listAlerts = gson.fromJson(arrayAlerts, type)
        } catch (e: Exception) {
            // A missing or malformed alerts array ends up here and yields a null list, not an
            // exception.
            SCLogsManager.getSCLogger().logWarn(e)
            listAlerts = null
        }
        // Runs even when parsing failed, so the service receives null alerts instead of no
        // callback at all.
        // startId is read back from this response's own request, so an overlapping request for
        // another page does not change it.
        val ownStartId = if (requestObject == null) startId else requestObject.optJsonObject("d")
            .optJsonObject("options").get("startId")?.takeUnless { it.isJsonNull }?.asString
        service.receivedUserAlerts(listAlerts, ownStartId)
        return listAlerts
    }

    override fun parseError(responseObject: JsonObject, service: ISpotService): Any? {
        val error = JsonParseUtils.parseError(responseObject)
        service.onUserAlertsError(error.code, error.message)
        return error
    }

    companion object {

        @Volatile
        private var mInstance: UserAlertsParser? = null

        @JvmStatic
        fun getInstance(startId: String?): UserAlertsParser {
            if (mInstance == null) {
                synchronized(UserAlertsParser::class.java) {
                    if (mInstance == null) {
                        mInstance = UserAlertsParser()
                    }
                }
            }
            // startId is overwritten on every call, including with null, before the shared
            // instance is returned.
            return mInstance!!.apply {
                this.startId = startId
            }
        }
    }
}
