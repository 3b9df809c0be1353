/*
 * Handles the unblock-user API reply. A success reply carries nothing to read, so the service is
 * told and true is returned. An error reply is parsed and reported as message and code before
 * being returned. The private constructor leaves getInstance, with its double-checked lock, as the
 * way to obtain the parser.
 */
package com.garrivik.milestone.core.user.parser

import com.google.gson.JsonObject
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.user.IUserService

/**
 * parser class for User unblock api
 */
class UnblockUserParser private constructor() : BaseApiParser(),
    ApiParser<IUserService> {
    companion object {
        @Volatile
        private var mInstance: UnblockUserParser? = null

        @JvmStatic
        fun getInstance(): UnblockUserParser {
            if (mInstance == null) {
                synchronized(UnblockUserParser::class.java) {
                    if (mInstance == null) mInstance =
                        UnblockUserParser()
                }
            }
            return mInstance!!
        }
    }

    override fun parseSuccess(
        requestObject: JsonObject?, responseObject: JsonObject,
        service: IUserService
    ): Any {
        service.onUnblockUserSuccess()
        return true
    }

    override fun parseError(responseObject: JsonObject, service: IUserService): Any {
        val scError = JsonParseUtils.parseError(responseObject)
        service.onUnblockUserFailure(scError.message, scError.code)
        return scError
    }
}
