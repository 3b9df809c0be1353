/*
 * Handles the block-user API reply. Success carries no data to read, so the parser only notifies
 * the service and returns true. Failure parses the error body and reports its message and code.
 * getInstance lazily creates one shared instance behind a double-checked lock.
 */
package com.garrivik.milestone.core.user.parser

import com.google.gson.JsonObject
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.user.IUserService
import com.garrivik.milestone.models.SCError

/**
 * parser class for User block api
 */
class BlockUserParser : BaseApiParser(), ApiParser<IUserService> {
    companion object {
        @Volatile
        private var mInstance: BlockUserParser? = null

        @JvmStatic
        fun getInstance(): BlockUserParser {
            if (mInstance == null) {
                synchronized(BlockUserParser::class.java) {
                    if (mInstance == null) mInstance =
                        BlockUserParser()
                }
            }
            return mInstance!!
        }
    }

    override fun parseSuccess(
        requestObject: JsonObject?, responseObject: JsonObject,
        service: IUserService
    ): Any {
        // The response body is not read; reaching this method is itself the success signal.
        service.onBlockUserSuccess()
        return true
    }

    override fun parseError(responseObject: JsonObject, service: IUserService): Any {
        val scError: SCError = JsonParseUtils.parseError(responseObject)
        service.onBlockUserFailure(scError.message, scError.code)
        return scError
    }
}
