package com.garrivik.milestone.core.user.parser

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optBoolean
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.core.extensions.optString
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.user.IUserService
import com.garrivik.milestone.utils.ObjectHelper

/**
 * Handles user logout webservice api requests and responses.
 */
class UserLogoutParser private constructor() : BaseApiParser(), ApiParser<IUserService> {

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
        // This value is passed through to the service. The returned string below is the same
        // whether it is true or false.
        val success: Boolean = responseObject.optBoolean("success")
        val resultObject: JsonObject = responseObject.optJsonObject("result")
        // redirectLink takes priority. "message" is read only when redirectLink is empty.
        var message: String = resultObject.optString("redirectLink")
        if (ObjectHelper.isEmpty(message)) message = resultObject.optString("message")
        // Code 0 marks the success path. parseError passes the server's error code instead.
        service.handleUserLogout(success, message, 0)
        return "Logout Success"
    }

    override fun parseError(responseObject: JsonObject, service: IUserService): Any {
        val error = JsonParseUtils.parseError(responseObject)
        val code: Int = error.code
        val message: String = error.message
        // The error path always reports success as false, with the parsed error's code and
        // message.
        service.handleUserLogout(false, message, code)
        return error
    }

    companion object {

        @Volatile
        private var mInstance: UserLogoutParser? = null

        @JvmStatic
        val instance: UserLogoutParser
            get() {
                // Same double-checked singleton as the other parsers. @Volatile plus the second
                // check inside the lock yield one instance.
                if (mInstance == null) {
                    synchronized(UserLogoutParser::class.java) {
                        if (mInstance == null) {
                            mInstance = UserLogoutParser()
                        }
                    }
                }
                return mInstance!!
            }
    }
}
