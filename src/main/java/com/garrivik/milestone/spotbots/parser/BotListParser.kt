/*
 * Parses the "result" array of a successful spot-bot list response into SpotBotInfo objects, hands
 * them to IBotService.handleSpotBotList and returns them, while error responses are delegated to
 * JsonParseUtils.parseError. Callers share one lazily built instance.
 */
package com.garrivik.milestone.spotbots.parser

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.spotbots.IBotService
import com.garrivik.milestone.spotbots.models.SpotBotInfo

class BotListParser private constructor() : BaseApiParser(), ApiParser<IBotService> {

    override fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject,
                              service: IBotService): Any? {
        // Null is returned if Gson throws, such as when "result" is not an array.
        var spotBotInfoList: List<SpotBotInfo>? = null
        try {
            val type = object : TypeToken<List<SpotBotInfo?>?>() {}.type
            spotBotInfoList = gson.fromJson<List<SpotBotInfo>>(
                responseObject.get("result"),
                type
            )

            // This call is inside the try block, so any exception from the handler is logged as a
            // warning and the list is still returned.
            service.handleSpotBotList(spotBotInfoList)
        } catch (ex: Exception) {
            SCLogsManager.getSCLogger().logWarn(ex)
        }
        return spotBotInfoList
    }

    override fun parseError(responseObject: JsonObject, iBotService: IBotService): Any? {
        return JsonParseUtils.parseError(responseObject)
    }


    companion object {
        @Volatile
        private var mInstance: BotListParser? = null

        @JvmStatic
        public val instance: BotListParser
            get() {
                // The lock is taken only while mInstance is null, and the inner check covers a
                // thread that was waiting on it.
                return mInstance ?: synchronized(BotListParser::class.java) {
                    mInstance ?: BotListParser().also { mInstance = it }
                }
            }

    }

}
