/*
 * Reports the result of turning comments on or off for a post. Success passes the updated Post
 * from "result" with a null message, and an error passes a null post with the server's message.
 * The service tells the two apart by which argument is null.
 */
package com.garrivik.milestone.core.feed.parser

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.feed.IFeedService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.models.Post

class EnableDisableCommentParser private constructor() : BaseApiParser(), ApiParser<IFeedService> {

  override fun parseSuccess(
      requestObject: JsonObject?,
      responseObject: JsonObject,
      service: IFeedService,
  ): Any {
    // Without a "result" key the service is not called at all, yet the method still returns true.
    if (responseObject.has("result")) {
      val result = responseObject.optJsonObject("result")
      // Deserialization is not wrapped in a try here, so a malformed result throws to the caller
      // instead of being logged.
      val commentPost: Post? =
          gson.fromJson<Post>(result.toString(), object : TypeToken<Post>() {}.type)
      service.handleEnableDisableCommentResponse(commentPost, null)
    }
    return true
  }

  override fun parseError(responseObject: JsonObject, service: IFeedService): Any {
    val error = JsonParseUtils.parseError(responseObject)
    service.handleEnableDisableCommentResponse(null, error.message)

    return error
  }

  companion object {
    /**
     * Single shared instance, created on first access under a class lock.
     */
    @Volatile private var sMInstance: EnableDisableCommentParser? = null
    val instance: EnableDisableCommentParser
      @JvmStatic get() {
        if (sMInstance == null) {
          synchronized(EnableDisableCommentParser::class.java) {
            if (sMInstance == null) {
              sMInstance = EnableDisableCommentParser()
            }
          }
        }
        return sMInstance!!
      }
  }
}
