/*
 * Reads the blocked-user list from the response's "result" array, converting each entry through
 * the inherited getUserList. It hands the list, together with the original request, to the
 * service. Errors are parsed and reported as message and code. One instance is shared through a
 * lazily created, double-checked getInstance.
 */
package com.garrivik.milestone.core.user.parser

import com.google.gson.JsonObject
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.user.IUserService
import com.garrivik.milestone.models.SCError
import com.garrivik.milestone.models.SpotUser

/**
 * parser class for blocked user list
 */
class BlockedUsersParser : AbsManageUserParser() {
    companion object {
        @Volatile
        private var mInstance: BlockedUsersParser? = null

        @JvmStatic
        fun getInstance(): BlockedUsersParser {
            if (mInstance == null) {
                synchronized(BlockedUsersParser::class.java) {
                    if (mInstance == null) mInstance =
                        BlockedUsersParser()
                }
            }
            return mInstance!!
        }
    }

    override fun parseSuccess(
        requestObject: JsonObject?, responseObject: JsonObject,
        service: IUserService
    ): Any {
        // "result" must be a JSON array; if it is missing or not an array, accessing it throws
        // here and the service is not called.
        val userArray = responseObject["result"].asJsonArray
        val userList: ArrayList<SpotUser> = getUserList(userArray)
        service.onBlockedUsersSuccess(requestObject, userList)
        return "blocked users list"
    }

    override fun parseError(responseObject: JsonObject, service: IUserService): Any {
        val scError: SCError = JsonParseUtils.parseError(responseObject)
        service.onBlockedUsersFailure(scError.message, scError.code)
        return scError
    }
}
