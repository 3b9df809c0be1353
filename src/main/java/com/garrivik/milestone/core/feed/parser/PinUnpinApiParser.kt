/*
 * Handles pin and unpin post replies, picking the case from the API path read out of the reply. On
 * success Gson maps "result" to a Post and passes it to handlePinUnpinResponse with a null error;
 * on error the parsed message and the reply's id go to the same callback.
 */
package com.garrivik.milestone.core.feed.parser

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.feed.IFeedService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.ObjectHelper

class PinUnpinApiParser private constructor() : BaseApiParser(), ApiParser<IFeedService> {

    companion object {
        @Volatile
        private var mInstance: PinUnpinApiParser? = null

        @JvmStatic
        fun getInstance(): PinUnpinApiParser {
            if (mInstance == null) {
                synchronized(PinUnpinApiParser::class.java) {
                    mInstance = if (mInstance == null) PinUnpinApiParser() else
                        mInstance
                }
            }
            return mInstance!!
        }
    }

    override fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject, service: IFeedService): Any? {
        val requestPath = JsonParseUtils.getApiPath(responseObject)

        // For any other path nothing is parsed and no callback runs, yet the method still returns
        // its fixed status string.
        if (ObjectHelper.isSame(requestPath, "/post/pin")
            || ObjectHelper.isSame(requestPath, "/post/unpin")) {

            // get the id for which this request was made
            val identifier = JsonParseUtils.getRequestResponseId(responseObject)
            val hasIdentifier = identifier.isNotEmpty()
            val resultObject = responseObject.optJsonObject("result")
            val postType = object : TypeToken<Post>() {}.type

            try {
                val post = gson.fromJson<Post>(resultObject.toString(), postType)
                if(post != null) {
                    // The post's own id is passed, not the id read from the reply; hasIdentifier
                    // only records whether that reply id was non-empty.
                    service.handlePinUnpinResponse(post, requestPath, null, post.id, hasIdentifier)
                }
            } catch (exp: Exception) {
                SCLogsManager.getSCLogger().logError(exp)
            }
        }
        return "Pin/Unpin parsed"
    }

    override fun parseError(responseObject: JsonObject?, service: IFeedService): Any? {
        val error = JsonParseUtils.parseError(responseObject)

        // get the request path
        val requestPath = JsonParseUtils.getApiPath(responseObject)

        // get the id for which this request was made
        val identifier = JsonParseUtils.getRequestResponseId(responseObject)

        // An error is reported only for a matching path with a non-empty id, because the reply id
        // is the only post identifier this branch passes; true is then passed as hasIdentifier.
        if((ObjectHelper.isSame(requestPath, "/post/pin")
            || ObjectHelper.isSame(requestPath, "/post/unpin")) && identifier.isNotEmpty()) {
            service.handlePinUnpinResponse(null, requestPath, error.message, identifier, true)
        }
        return error
    }
}
