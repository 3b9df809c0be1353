/*
 * Reacts only to the profile update endpoint, identified by the API path read from the response.
 * For that path, success calls onUserProfileUpdate and failure passes the error's fieldId along
 * with the parsed error. Any other path produces no callback. Both handlers return a value
 * regardless of the path.
 */
package com.garrivik.milestone.core.user.parser

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.core.extensions.optString
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.user.IUserService
import com.garrivik.milestone.utils.ObjectHelper

/**
 * Parser for user profile update API
 */
class UserInfoParser private constructor() : BaseApiParser(), ApiParser<IUserService> {
    companion object {
        @Volatile
        private var mInstance: UserInfoParser? = null

        @JvmStatic
        fun getInstance(): UserInfoParser {
            if (mInstance == null) {
                synchronized(UserInfoParser::class.java) {
                    if (mInstance == null) mInstance =
                        UserInfoParser()
                }
            }
            return mInstance!!
        }
    }

    override fun parseSuccess(
        requestObject: JsonObject?,
        responseObject: JsonObject, service: IUserService
    ): Any {
        val apiName = JsonParseUtils.getApiPath(responseObject)
        if (ObjectHelper.isSame(apiName, "/v2/user/profile/update")) service.onUserProfileUpdate()
        return "user profile update parsed"
    }

    override fun parseError(responseObject: JsonObject, service: IUserService): Any {
        val apiName = JsonParseUtils.getApiPath(responseObject)
        val scError = JsonParseUtils.parseError(responseObject)
        // fieldId comes from the response's "error" object and is read before the path check, so
        // it is extracted even when no callback follows.
        val fieldId = responseObject.optJsonObject("error")
            .optString("fieldId")
        if (ObjectHelper.isSame(apiName, "/v2/user/profile/update")) service.onUserProfileUpdateError(
            fieldId,
            scError
        )
        return scError
    }
}
