/*
 * Deserializes the "result" object of a create-post response into a Post and tells the service the
 * post was created. An exception during parsing or in the callback is logged. The method then
 * returns whatever post was set before the throw, or null if deserialization itself failed.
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

class FeedCreateApiParser private constructor() : BaseApiParser(), ApiParser<IFeedService> {

  override fun parseSuccess(
      requestObject: JsonObject?,
      responseObject: JsonObject,
      service: IFeedService,
  ): Any? {
    var post: Post? = null
    try {
      val result = responseObject.optJsonObject("result")
      post = gson.fromJson(result, Post::class.java)
      service.postCreated(post)
    } catch (e: Exception) {
      SCLogsManager.getSCLogger().logError(e)
    }
    return post
  }

  /**
   * The error path does not notify the service; the parsed error is only returned.
   */
  override fun parseError(responseObject: JsonObject, service: IFeedService): Any {
    return JsonParseUtils.parseError(responseObject)
  }

  companion object {
    /**
     * Lazy singleton with a volatile field and double-checked locking.
     */
    @Volatile private var mInstance: FeedCreateApiParser? = null
    val instance: FeedCreateApiParser
      @JvmStatic get() {
        if (mInstance == null) {
          synchronized(FeedCreateApiParser::class.java) {
            if (mInstance == null) {
              mInstance = FeedCreateApiParser()
            }
          }
        }
        return mInstance!!
      }
  }
}
