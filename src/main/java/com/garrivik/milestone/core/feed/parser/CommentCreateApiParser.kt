/*
 * Parses the comment-create reply into a CommentCreateResponse and passes it to commentCreated.
 * Before deserializing, it removes the post's "_user" string from the JSON, and afterwards
 * reattaches it as a SpotUser holding only that id. Any failure is logged, and the method returns
 * whatever response was built, possibly null.
 */
package com.garrivik.milestone.core.feed.parser

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.core.extensions.optString
import com.garrivik.milestone.core.feed.IFeedService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.request.CommentCreateResponse
import com.garrivik.milestone.utils.ObjectHelper

/**
 * Parser to parse the comment create API response
 */
class CommentCreateApiParser private constructor() : BaseApiParser(),
        ApiParser<IFeedService> {

    companion object {
        @Volatile
        private var mInstance: CommentCreateApiParser? = null

        @JvmStatic
        fun getInstance(): CommentCreateApiParser {
            if (mInstance == null) {
                synchronized(CommentCreateApiParser::class.java) {
                    if (mInstance == null) {
                        mInstance = CommentCreateApiParser()
                    }
                }
            }
            return mInstance!!
        }
    }

    override fun parseSuccess(
            requestObject: JsonObject?, responseObject: JsonObject, service: IFeedService
    ): Any? {
        var userId = ""
        var response: CommentCreateResponse? = null
        try {
            val resultObject = responseObject.optJsonObject("result")

            val postNode = resultObject.optJsonObject("_post")

            try {
                // For a result of {"_post":{"_user":"u42",...}} this gives "u42" and the field is
                // removed. If reading it throws, the failure is only debug-logged and userId stays
                // empty, so no user is attached later.
                userId = postNode.optString("_user", "")
                if (ObjectHelper.isNotEmpty(userId)) {
                    postNode.remove("_user")
                }
            } catch (ex: Exception) {
                SCLogsManager.getSCLogger().logDebug("_user not found")
            }

            response = gson.fromJson(
                    resultObject, CommentCreateResponse::class.java
            )

            if (ObjectHelper.isNotEmpty(userId)) {
                // This replaces _post.user with a fresh SpotUser carrying just the saved id; the
                // !! operators throw if the reply had no _post, and the outer catch logs that.
                response!!._post!!.user = SpotUser()
                response._post!!.user!!.id = userId
            }
            service.commentCreated(response)
        } catch (ex: Exception) {
            SCLogsManager.getSCLogger().logError(ex)
        }

        return response
    }

    override fun parseError(
            responseObject: JsonObject, service: IFeedService
    ): Any {
        // The parsed error is only returned; no service callback is made on failure.
        return JsonParseUtils.parseError(responseObject)
    }
}
