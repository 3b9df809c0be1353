/*
 * Parses a successful search response into QuickActions and passes them to the service's search
 * handler, while errors go to the shared error parser. It works like the list parser but calls a
 * different service callback, and it is reached through its own lazily built singleton.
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

class SearchResultParser private constructor() : BaseApiParser(), ApiParser<IActionService> {

    override fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject, service: IActionService): Any? {
        var responseData: List<QuickActions>? = null
        try {
            // Gson needs this TypeToken to keep the list's element type; a plain List class would
            // give untyped maps instead of QuickActions.
            val responseType = object : TypeToken<List<QuickActions>>() {
            }.type
            // "result" is the list of matching actions, as ActionListParser reads it.
            val resp = responseObject.get("result")
            responseData = gson.fromJson(resp, responseType)
            service.handleSearchListResponse(responseData)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }

        return responseData
    }

    override fun parseError(responseObject: JsonObject, service: IActionService): Any? {
        return JsonParseUtils.parseError(responseObject)
    }

    companion object {
        @Volatile
        private var mInstance: SearchResultParser? = null

        val instance: SearchResultParser
            @JvmStatic
            get() {
                if (mInstance == null) {
                    synchronized(SearchResultParser::class.java) {
                        if (mInstance == null) {
                            mInstance = SearchResultParser()
                        }
                    }
                }
                return mInstance!!
            }
    }
}
