/*
 * Confirms a group mute or unmute by decoding the original request body under "d" into a
 * ChatGenericRequest and passing its target to the service; the reply body is not read on success.
 * On failure the error is parsed and returned only, with no service callback.
 */
package com.garrivik.milestone.core.feed.group.parser

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.feed.group.IFeedGroupService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.models.ChatGenericRequest

class FeedGroupMuteUnmuteParser private constructor() : BaseApiParser(),
    ApiParser<IFeedGroupService> {

    companion object {
        @Volatile
        private var mInstance: FeedGroupMuteUnmuteParser? = null
        @JvmStatic
        fun getInstance(): FeedGroupMuteUnmuteParser {
            if (mInstance == null) {
                synchronized(FeedGroupMuteUnmuteParser::class.java) {
                    if (mInstance == null) {
                        mInstance = FeedGroupMuteUnmuteParser()
                    }
                }
            }
            return mInstance!!
        }
    }

    override fun parseSuccess(
        requestObject: JsonObject?,
        responseObject: JsonObject,
        service: IFeedGroupService
    ): Any? {
        val chatGenericRequest = JsonParseUtils.getGson().fromJson(
            requestObject.optJsonObject("d"),
            ChatGenericRequest::class.java
        )
        service.handleMuteUnmuteParser(chatGenericRequest.target)
        // The return value is a fixed status string, not data taken from the reply.
        return "Feed mute response received"
    }

    override fun parseError(responseObject: JsonObject, service: IFeedGroupService): Any? {
        // Unlike the list parsers, a failure here triggers no service callback.
        return JsonParseUtils.parseError(responseObject)
    }

}
