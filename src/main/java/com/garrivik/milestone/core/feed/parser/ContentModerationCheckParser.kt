/*
 * Parses a content-moderation result into a ContentModerationModel and reports it through
 * onContentModerationSuccess, while server errors go to onContentModerationFailure with message
 * and code. The success path returns a descriptive string rather than the model. That string
 * either embeds the model or carries the parse failure's message.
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
import com.garrivik.milestone.models.ContentModerationModel

class ContentModerationCheckParser private constructor() : BaseApiParser(), ApiParser<IFeedService> {

  override fun parseSuccess(
      requestObject: JsonObject?,
      responseObject: JsonObject,
      service: IFeedService,
  ): Any? {
    var response: String?
    try {
      val result = responseObject.optJsonObject("result")
      val type = object : TypeToken<ContentModerationModel>() {}.type
      val model: ContentModerationModel = gson.fromJson(result.toString(), type)
      service.onContentModerationSuccess(model)
      // Built from the model's toString, so the returned text depends on how
      // ContentModerationModel formats itself.
      response = "content moderation response $model"
    } catch (e: Exception) {
      SCLogsManager.getSCLogger().logWarn(e)
      // A parse failure is only logged as a warning and gets no failure callback; the fallback
      // text covers exceptions with a null message.
      response = e.message ?: "Some error occurred while parsing content moderation response"
    }
    return response
  }

  override fun parseError(responseObject: JsonObject, service: IFeedService): Any {
    val error = JsonParseUtils.parseError(responseObject)
    // The same error object is forwarded in parts and then returned whole.
    service.onContentModerationFailure(error.message, error.code)
    return error
  }

  companion object {
    /**
     * Lazily created singleton, guarded by the same double-checked locking as the other parsers.
     */
    @Volatile private var mInstance: ContentModerationCheckParser? = null
    val instance: ContentModerationCheckParser
      @JvmStatic get() {
        if (mInstance == null) {
          synchronized(ContentModerationCheckParser::class.java) {
            if (mInstance == null) {
              mInstance = ContentModerationCheckParser()
            }
          }
        }
        return mInstance!!
      }
  }
}
