/*
 * Parses a feed response with the inherited getFeedsList. It passes only the first post, after
 * content decoding, to the service along with the request's "force" flag. Error responses are
 * parsed and only their message is forwarded.
 */
package com.garrivik.milestone.core.feed.parser

import com.google.gson.JsonObject
import com.garrivik.core.extensions.isTrue
import com.garrivik.core.extensions.optBoolean
import com.garrivik.milestone.core.feed.IFeedService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.FeedUtils

class FeedApiParser private constructor() : BaseFeedApiParser(), ApiParser<IFeedService> {

  override fun parseSuccess(
      requestObject: JsonObject?,
      responseObject: JsonObject,
      service: IFeedService,
  ): Any? {
    val postsList: List<Post>? = getFeedsList(responseObject)
    // postsList?.isNotEmpty() is null for a null list and false for an empty one; the !! below
    // relies on this check having excluded a null list.
    if (postsList?.isNotEmpty().isTrue) {
      service.receivedFeed(
          FeedUtils.getInstance().decodeContentInPost(postsList!![0]),
          requestObject.optBoolean("force", false),
      )
    }
    // Returns the whole list, not just the first post; a null or empty list is returned as is.
    return postsList
  }

  override fun parseError(responseObject: JsonObject?, service: IFeedService): Any {
    val error = JsonParseUtils.parseError(responseObject)
    service.receivedFeedErrorResponse(error.message)
    return error
  }

  companion object {
    @Volatile private var mInstance: FeedApiParser? = null
    val instance: FeedApiParser
      @JvmStatic get() {
        if (mInstance == null) {
          synchronized(FeedApiParser::class.java) {
            if (mInstance == null) {
              mInstance = FeedApiParser()
            }
          }
        }
        return mInstance!!
      }
  }
}
