/*
 * Turns a comment-list response into Comment objects and hands them to the feed service together
 * with the server's total count and the page number taken from the request. The service can then
 * place each batch by page. Reading the page number has its own try, so a missing path leaves it
 * at 0 and parsing goes on. Any other failure is logged rather than thrown, and the method still
 * returns a list.
 */
package com.garrivik.milestone.core.feed.parser

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.garrivik.core.extensions.optInt
import com.garrivik.core.extensions.optJsonArray
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.feed.IFeedService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.utils.FeedUtils
import java.lang.reflect.Type

class CommentListApiParser private constructor() : BaseApiParser(), ApiParser<IFeedService> {
  override fun parseSuccess(
      requestObject: JsonObject?,
      responseObject: JsonObject,
      service: IFeedService,
  ): Any {
    var comments: List<Comment> = emptyList()
    try {
      val result = responseObject.optJsonObject("result")
      val dataArray = result.optJsonArray("data")
      val totalCount = result.optInt("count", 0)
      var pageNumber = 0
      // Nested try, so a missing or malformed "d.options.pageNumber" path in the request costs
      // only the page number, not the whole parse.
      try {
        pageNumber =
            requestObject
                .optJsonObject("d")
                .optJsonObject("options")
                .optInt("pageNumber", 0)
      } catch (_: Exception) {}
      // The anonymous TypeToken subclass keeps the generic element type at runtime, which Gson
      // needs to build Comment objects rather than generic maps.
      val listType: Type = object : TypeToken<List<Comment?>?>() {}.type
      comments = gson.fromJson<List<Comment>>(dataArray.toString(), listType)
      FeedUtils.getInstance().decodeContentInCommentsText(comments)
      // Runs after decoding, so the service receives comments whose text has already been decoded.
      service.receivedComments(totalCount, pageNumber, comments)
    } catch (e: Exception) {
      SCLogsManager.getSCLogger().logError(e)
    }
    // After a failure this is either still empty or, if the throw came after deserialization, the
    // already parsed list.
    return comments
  }

  override fun parseError(responseObject: JsonObject, service: IFeedService): Any {
    return JsonParseUtils.parseError(responseObject)
  }

  companion object {
    @Volatile
    private var mInstance: CommentListApiParser? = null
    /**
     * Double-checked locking: the volatile field and the second null check inside the lock let
     * only one parser be created when several threads ask at once.
     */
    val instance: CommentListApiParser
      @JvmStatic get() {
        if (mInstance == null) {
          synchronized(CommentListApiParser::class.java) {
            if (mInstance == null) {
              mInstance = CommentListApiParser()
            }
          }
        }
        return mInstance!!
      }
  }
}
