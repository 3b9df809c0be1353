/*
 * Handles a delete-post response. It reads any error message first and deserializes the Post only
 * when "success" is true. It then reports both to the service, so an unconfirmed deletion arrives
 * as a null post plus the message.
 */
package com.garrivik.milestone.core.feed.parser

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optBoolean
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.feed.IFeedService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Post

class FeedDeleteApiParser private constructor() : BaseApiParser(), ApiParser<IFeedService> {

  override fun parseSuccess(
      requestObject: JsonObject?,
      responseObject: JsonObject,
      service: IFeedService,
  ): Any? {
    // Read before the success check so the message is available whether or not a post is parsed.
    val msg: String? = JsonParseUtils.getErrorMsg(responseObject)
    var post: Post? = null
    try {
      if (responseObject.optBoolean("success", false)) {
        post = gson.fromJson(responseObject.optJsonObject("result"), Post::class.java)
      }
    } catch (e: Exception) {
      // Only a warning; post stays null and postDeleted below is still called.
      SCLogsManager.getSCLogger().logWarn(e)
    }
    service.postDeleted(post, msg)
    // Returns the post when one was parsed, otherwise the message, which may itself be null.
    return if (post != null) post else msg
  }

  override fun parseError(responseObject: JsonObject, iFeedService: IFeedService): Any {
    // The error path never calls postDeleted; the parsed error is just returned.
    return JsonParseUtils.parseError(responseObject)
  }

  companion object {
    @Volatile private var mInstance: FeedDeleteApiParser? = null
    val instance: FeedDeleteApiParser
      @JvmStatic get() {
        if (mInstance == null) {
          synchronized(FeedDeleteApiParser::class.java) {
            if (mInstance == null) {
              mInstance = FeedDeleteApiParser()
            }
          }
        }
        return mInstance!!
      }
  }
}
