/*
 * Deserializes the "result" of an edit-post response into a Post and passes it to postEdited. An
 * exception in either step is logged as a warning, not thrown. The method returns whatever post
 * was set by then.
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

class FeedEditApiParser private constructor() : BaseApiParser(), ApiParser<IFeedService> {

  override fun parseSuccess(
      requestObject: JsonObject?,
      responseObject: JsonObject,
      service: IFeedService,
  ): Any? {
    var post: Post? = null
    try {
      val result = responseObject.optJsonObject("result")
      post = gson.fromJson(result, Post::class.java)
      service.postEdited(post)
    } catch (e: Exception) {
      SCLogsManager.getSCLogger().logWarn(e)
    }
    return post
  }

  /**
   * The service is not notified of edit errors; the parsed error is only returned.
   */
  override fun parseError(responseObject: JsonObject, iFeedService: IFeedService): Any {
    return JsonParseUtils.parseError(responseObject)
  }

  companion object {
    /**
     * Lazy singleton; the lock on the class object serializes first creation.
     */
    @Volatile private var mInstance: FeedEditApiParser? = null
    val instance: FeedEditApiParser
      @JvmStatic get() {
        if (mInstance == null) {
          synchronized(FeedEditApiParser::class.java) {
            if (mInstance == null) {
              mInstance = FeedEditApiParser()
            }
          }
        }
        return mInstance!!
      }
  }
}
