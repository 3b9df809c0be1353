/*
 * Handles replies from the user consent API without notifying the service: success yields an empty
 * string and failure yields the parsed error object. Unlike its sibling parsers, it is typed to
 * UserService itself rather than IUserService. Because its constructor is private, it is reached
 * only through the lazily created getInstance.
 */
package com.garrivik.milestone.core.user.parser

import com.google.gson.JsonObject
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.user.UserService

/**
 * api parse class for user consent api
 */
class UserConsentApiParser private constructor() : BaseApiParser(), ApiParser<UserService> {


    companion object {
        @Volatile
        private var mInstance: UserConsentApiParser? = null

        @JvmStatic
        fun getInstance(): UserConsentApiParser {
            if (mInstance == null) {
                synchronized(UserConsentApiParser::class.java) {
                    if (mInstance == null) mInstance =
                        UserConsentApiParser()
                }
            }
            return mInstance!!
        }
    }

    override fun parseSuccess(
        requestObject: JsonObject?, responseObject: JsonObject,
        service: UserService
    ): Any {
        return ""

    }

    override fun parseError(responseObject: JsonObject, service: UserService): Any {
        return JsonParseUtils.parseError(responseObject)

    }
}
