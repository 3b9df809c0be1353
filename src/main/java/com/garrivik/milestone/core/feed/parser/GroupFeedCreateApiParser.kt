/*
 * Parses a create-group-post reply: Gson maps the "result" object to a Post, which is passed to
 * the service's groupPostCreated and returned. Failures on this success path are only logged as
 * warnings, while an error reply is parsed and its code and message are sent to
 * groupPostCreateError.
 */
package com.garrivik.milestone.core.feed.parser

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.feed.IFeedService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Post

class GroupFeedCreateApiParser private constructor() : BaseApiParser(),
    ApiParser<IFeedService> {

    companion object {
        @Volatile
        private var mInstance: GroupFeedCreateApiParser? = null

        @JvmStatic
        fun getInstance(): GroupFeedCreateApiParser {
            if (mInstance == null) {
                synchronized(GroupFeedCreateApiParser::class.java) {
                    mInstance = if (mInstance == null) GroupFeedCreateApiParser() else
                        mInstance
                }
            }
            return mInstance!!
        }
    }

    /**
     * This method parses the create group post API response.
     */
    override fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject, service: IFeedService): Any? {
        var groupFeed: Post? = null
        try {
            // get the result object
            val resultObject = responseObject.optJsonObject("result")

            // generate the post object after parsing the json response
            groupFeed = gson.fromJson(resultObject, Post::class.java)
            // Reached only when parsing did not throw; if groupPostCreated itself throws, the post
            // already parsed is still returned after the warning is logged.
            service.groupPostCreated(groupFeed)
        } catch (exp: Exception) {
            SCLogsManager.getSCLogger().logWarn(exp)
        }
        return groupFeed
    }

    /**
     * This method parses the error response from API response.
     */
    override fun parseError(responseObject: JsonObject, service: IFeedService): Any? {
        // Parsed before the callback so the same error object supplies groupPostCreateError and
        // also becomes the return value.
        val error = JsonParseUtils.parseError(responseObject)
        service.groupPostCreateError(error.code, error.message)
        return error
    }
}
