/*
 * Deserialises the "result" array of a successful bot response into Post objects, passes them to
 * the IBotService and returns them, while error responses go to JsonParseUtils.parseError. Callers
 * share one instance, created lazily on first use.
 */
package com.garrivik.milestone.spotbots.parser

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.spotbots.IBotService

class BotInfoParser private constructor() : BaseApiParser(), ApiParser<IBotService> {

    override fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject,
                              service: IBotService): Any? {
        // Stays null if deserialisation throws.
        var botInfoList: List<Post>? = null
        try {
            val type = object : TypeToken<List<Post?>?>() {}.type
            botInfoList = gson.fromJson<List<Post>>(
                responseObject.get("result"), type)

            // This call is inside the try, so an exception from the handler is only logged and the
            // parsed list is still returned.
            service.handleBotActions(botInfoList)
        } catch (ex: Exception) {
            SCLogsManager.getSCLogger().logWarn(ex)
        }
        return botInfoList
    }

    override fun parseError(responseObject: JsonObject, service: IBotService): Any? {
        return JsonParseUtils.parseError(responseObject)
    }

    companion object {

        @Volatile
        private var mInstance: BotInfoParser? = null

        @JvmStatic
        val instance: BotInfoParser
            get() {
                // The second check under the lock stops two racing threads from each creating an
                // instance, and @Volatile makes the published instance visible to other threads.
                return mInstance ?: synchronized(BotInfoParser::class.java) {
                    mInstance ?: BotInfoParser().also { mInstance = it }
                }
            }
    }
}
