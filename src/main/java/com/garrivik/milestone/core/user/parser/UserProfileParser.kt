package com.garrivik.milestone.core.user.parser

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.user.IUserService
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.SCError
import com.garrivik.milestone.models.response.UserProfileModel

/**
 * Handles user profile webservice api requests and responses.
 */
class UserProfileParser private constructor() : BaseApiParser(), ApiParser<IUserService> {

    /**
     * @param requestObject The request object for which we have received the response.
     * @param responseObject The api response received from the web-service.
     * @param service The caller service, upon parsing, the update response will provided to the
     * caller.
     * @return The pojo model in case there is a success response.
     */
    override fun parseSuccess(
        requestObject: JsonObject?,
        responseObject: JsonObject,
        service: IUserService
    ): Any {
        // Starts with a default model, so handleUserProfile always receives a non-null model, even
        // when parsing fails.
        var response = UserProfileModel()
        try {
            var resultObject: JsonObject = responseObject.optJsonObject("result")
            response= gson.fromJson(resultObject, UserProfileModel::class.java)
        } catch (e: Exception) {
            // The error is only logged. Execution continues with the default model, and the
            // service is still notified.
            SCLogsManager.getSCLogger().logError(e)
        }
        service.handleUserProfile(response)
        return response
    }

    override fun parseError(responseObject: JsonObject, service: IUserService): Any {
        // The error is both forwarded to the service and returned to the caller.
        val error: SCError = JsonParseUtils.parseError(responseObject)
        service.handleUserProfileFailed(error.code, error.message)
        return error
    }

    companion object {

        @Volatile
        private var mInstance: UserProfileParser? = null

        @JvmStatic
        fun getInstance(): UserProfileParser {
            // Double-checked locking. The inner check prevents a second instance when threads race
            // past the outer one.
            if (mInstance == null) {
                synchronized(UserProfileParser::class.java) {
                    if (mInstance == null) {
                        mInstance = UserProfileParser()
                    }
                }
            }
            return mInstance!!
        }
    }
}
