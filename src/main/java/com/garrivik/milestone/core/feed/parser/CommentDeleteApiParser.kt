/*
 * Parses the comment-delete reply: the "result" object becomes a DeleteCommentResponse, which is
 * handed to commentDeleted and also returned. Errors are converted by JsonParseUtils and returned
 * without notifying the service. A lazily created shared instance is obtained through getInstance.
 */
package com.garrivik.milestone.core.feed.parser

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.feed.IFeedService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.response.DeleteCommentResponse

/**
 * Parser to parse the comment delete API response
 */
class CommentDeleteApiParser private constructor() : BaseApiParser(), ApiParser<IFeedService> {

    companion object {
        @Volatile
        private var mInstance: CommentDeleteApiParser? = null

        @JvmStatic
        fun getInstance(): CommentDeleteApiParser {
            // Double-checked locking over the @Volatile field builds only one instance even when
            // several threads call this at once.
            if (mInstance == null) {
                synchronized(CommentDeleteApiParser::class.java) {
                    if (mInstance == null) {
                        mInstance = CommentDeleteApiParser()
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
        var response: DeleteCommentResponse? = null
        try {
            val resultObject = responseObject.optJsonObject("result")
            response = gson.fromJson(
                    resultObject, DeleteCommentResponse::class.java
            )
            service.commentDeleted(response)
        } catch (ex: Exception) {
            // Deserialization and callback failures are logged at error level. If gson fails, the
            // service is not called and null is returned; if commentDeleted throws, the parsed
            // response is still returned.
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
