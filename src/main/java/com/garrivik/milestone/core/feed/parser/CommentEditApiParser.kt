/*
 * Parses the comment-edit reply into the same CommentCreateResponse model used for creation and
 * hands it to commentEdited. The result node is mapped as received, without the _user handling
 * that the create parser applies. Errors are parsed and returned with no service callback.
 */
package com.garrivik.milestone.core.feed.parser

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.feed.IFeedService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.request.CommentCreateResponse

/**
 * Parser to handle the comment edit API response
 */
class CommentEditApiParser private constructor() : BaseApiParser(),
        ApiParser<IFeedService> {

    companion object {
        @Volatile
        private var mInstance: CommentEditApiParser? = null

        @JvmStatic
        fun getInstance(): CommentEditApiParser {
            // Lazy double-checked creation of the one shared parser; the !! below holds because
            // the field is set before the lock is released.
            if (mInstance == null) {
                synchronized(CommentEditApiParser::class.java) {
                    if (mInstance == null) {
                        mInstance = CommentEditApiParser()
                    }
                }
            }
            return mInstance!!
        }
    }

    override fun parseSuccess(
            requestObject: JsonObject?,
            responseObject: JsonObject,
            service: IFeedService
    ): Any? {
        var response: CommentCreateResponse? = null
        try {
            val resultObject = responseObject.optJsonObject("result")
            response = gson.fromJson(
                    resultObject, CommentCreateResponse::class.java
            )
            service.commentEdited(response)
        } catch (ex: Exception) {
            // If gson throws, commentEdited is never called and null is returned; if the callback
            // throws, the already parsed response is still returned.
            SCLogsManager.getSCLogger().logError(ex)
        }

        return response
    }

    override fun parseError(
            responseObject: JsonObject,
            service: IFeedService
    ): Any {
        return JsonParseUtils.parseError(responseObject)
    }
}
