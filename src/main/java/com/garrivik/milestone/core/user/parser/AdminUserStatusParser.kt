/*
 * Turns an admin user-count response into a ManageUserCount and reports it to the user service, or
 * reports the parsed error's message and code on failure. A shared instance is created lazily
 * through getInstance, though the constructor is also public. Each handler notifies the service
 * before returning the same object it passed on.
 */
package com.garrivik.milestone.core.user.parser

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.user.IUserService
import com.garrivik.milestone.models.ManageUserCount
import com.garrivik.milestone.models.SCError

/**
 * parser class for parsing user count for admin user status
 */
class AdminUserStatusParser : BaseApiParser(), ApiParser<IUserService> {
    companion object {
        /**
         * Volatile so a thread that skips the lock still sees a fully published instance.
         */
        @Volatile
        private var mInstance: AdminUserStatusParser? = null

        @JvmStatic
        fun getInstance(): AdminUserStatusParser {
            if (mInstance == null) {
                synchronized(AdminUserStatusParser::class.java) {
                    if (mInstance == null) mInstance = AdminUserStatusParser()
                }
            }
            return mInstance!!
        }
    }

    override fun parseSuccess(
        requestObject: JsonObject?, responseObject: JsonObject,
        service: IUserService
    ): Any {
        val manageUserCount = gson.fromJson(
            responseObject.optJsonObject("result"),
            ManageUserCount::class.java
        )
        service.onManageUserCountSuccess(manageUserCount)
        return manageUserCount
    }

    override fun parseError(responseObject: JsonObject, service: IUserService): Any {
        // The same parsed error is split into message and code for the callback and then returned
        // whole.
        val scError: SCError = JsonParseUtils.parseError(responseObject)
        service.onManageUserCountFailure(scError.message, scError.code)
        return scError
    }
}
