/*
 * Routes web app API responses to the IAppService as JSON strings. A success response from
 * /apps/info passes its whole "result" element to handleWebAppInfo. Any other path passes "result"
 * as an object to handleWebAppList. Errors are only parsed and returned, with no service call, and
 * the class is reached as a lazily built singleton through instance.
 */
package com.garrivik.milestone.core.apps.parser

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.apps.IAppService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils

class WebAppListParser private constructor() : BaseApiParser(), ApiParser<IAppService> {

    override fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject, service: IAppService): Any {
        // /apps/info answers the apps a micro app's page asked for (SCHelper getAppInfo), a list.
        if (JsonParseUtils.getApiPath(responseObject) == "/apps/info") {
            // Read with get rather than optJsonObject because this result is a list, and
            // toString() keeps it as JSON array text.
            service.handleWebAppInfo(responseObject.get("result").toString())
            return "Web app info api response received"
        }
        // The returned strings only tell the two paths apart.
        service.handleWebAppList(responseObject.optJsonObject("result").toString())
        return "Web app list api response received"
    }

    override fun parseError(responseObject: JsonObject, iAppService: IAppService): Any {
        return JsonParseUtils.parseError(responseObject)
    }

    companion object {
        /**
         * Same double-checked locking as AppVersionCheckParser, with one shared instance across
         * threads.
         */
        @Volatile
        private var mInstance: WebAppListParser? = null

        @JvmStatic
        val instance: WebAppListParser
            get() {
                if (mInstance == null) {
                    synchronized(WebAppListParser::class.java) {
                        if (mInstance == null) {
                            mInstance = WebAppListParser()
                        }
                    }
                }
                return mInstance!!
            }
    }
}
