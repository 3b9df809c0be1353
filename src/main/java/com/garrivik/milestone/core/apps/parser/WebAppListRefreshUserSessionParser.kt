/*
 * Handles the response to the refreshUserSession action for the web app list. A success hands the
 * response's "result" object, as a JSON string, to handleWebAppListRefreshUserSession and returns
 * a fixed status message. An error is only parsed by JsonParseUtils and returned, and the service
 * is not called.
 */
package com.garrivik.milestone.core.apps.parser

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.apps.IAppService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils

class WebAppListRefreshUserSessionParser private constructor() : BaseApiParser(), ApiParser<IAppService> {

    override fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject, service: IAppService): Any {
        service.handleWebAppListRefreshUserSession(responseObject.optJsonObject("result").toString())
        return "on refreshUserSession action api response received"
    }

    override fun parseError(responseObject: JsonObject, service: IAppService): Any {
        return JsonParseUtils.parseError(responseObject)
    }

    companion object {
        /**
         * The volatile field and the second null check inside synchronized keep this at one
         * instance across threads.
         */
        @Volatile
        private var mInstance: WebAppListRefreshUserSessionParser? = null

        @JvmStatic
        val instance: WebAppListRefreshUserSessionParser
            get() {
                if (mInstance == null) {
                    synchronized(WebAppListRefreshUserSessionParser::class.java) {
                        if (mInstance == null) {
                            mInstance = WebAppListRefreshUserSessionParser()
                        }
                    }
                }
                return mInstance!!
            }
    }
}
