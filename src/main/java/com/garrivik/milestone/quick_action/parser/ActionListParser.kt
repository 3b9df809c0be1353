/*
 * Turns a successful quick-action list response into QuickActions and hands them to the service,
 * while error responses go to the shared error parser. A single instance is shared through a
 * lazily created, double-checked singleton.
 */
package com.garrivik.milestone.quick_action.parser

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.quick_action.IActionService
import com.garrivik.milestone.quick_action.model.QuickActions

class ActionListParser private constructor() : BaseApiParser(), ApiParser<IActionService> {

    override fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject, iActionService: IActionService): Any? {
        var responseData: List<QuickActions>? = null
        try {
            // The anonymous TypeToken subclass keeps the generic List<QuickActions> type, which
            // Gson needs to build each element as a QuickActions.
            val responseType = object : TypeToken<List<QuickActions>>() {
            }.type
            responseData = gson.fromJson(responseObject.get("result"), responseType)
            iActionService.handleQuickActionListResponse(responseData)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }

        return responseData
    }

    override fun parseError(responseObject: JsonObject?, service: IActionService): Any? {
        return JsonParseUtils.parseError(responseObject)
    }

    companion object {
        @Volatile
        private var mInstance: ActionListParser? = null

        val instance: ActionListParser
            @JvmStatic
            get() {
                // The volatile field and the second null check inside the lock stop two concurrent
                // first callers from creating separate instances.
                if (mInstance == null) {
                    synchronized(ActionListParser::class.java) {
                        if (mInstance == null) {
                            mInstance = ActionListParser()
                        }
                    }
                }
                return mInstance!!
            }
    }
}
