/*
 * Parses a create-group-comment reply: Gson maps the "result" object to a CommentCreateResponse,
 * which goes to the service's groupCommentCreated and is returned; an error reply is only parsed,
 * and the service is not told of it.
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

class GroupCommentCreateApiParser private constructor() : BaseApiParser(),
    ApiParser<IFeedService> {

    companion object {
        @Volatile
        private var mInstance: GroupCommentCreateApiParser? = null

        @JvmStatic
        fun getInstance(): GroupCommentCreateApiParser {
            // Double-checked locking: the outer check skips the lock once the instance exists, and
            // the inner one stops two threads that both saw null from each building one; @Volatile
            // makes the finished write visible to other threads.
            if (mInstance == null) {
                synchronized(GroupCommentCreateApiParser::class.java) {
                    mInstance = if (mInstance == null) GroupCommentCreateApiParser() else
                        mInstance
                }
            }
            return mInstance!!
        }
    }

    /**
     * This method parses the create group comment API response.
     */
    override fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject, service: IFeedService): Any? {
        var commentCreateResponse: CommentCreateResponse? = null
        try {
            // get the result object
            val resultObject = responseObject.optJsonObject("result")

            // generate the comment response object after parsing the json response
            commentCreateResponse = gson.fromJson(resultObject, CommentCreateResponse::class.java)
            // If this callback throws, the catch logs it and the response already parsed is still
            // returned; a failure in the parse itself leaves the return value null.
            service.groupCommentCreated(commentCreateResponse)
        } catch (exp: Exception) {
            SCLogsManager.getSCLogger().logError(exp)
        }
        return commentCreateResponse
    }

    override fun parseError(responseObject: JsonObject, iFeedService: IFeedService): Any? {
        return JsonParseUtils.parseError(responseObject)
    }
}
