/*
 * Turns the app version check response into a force-update decision for the IAppService. A success
 * response forces an update when its "success" flag is false. An error response forces one only
 * when its parsed code is 426. Each path calls handleForceAppUpdate exactly once, so the service
 * is also told false when no update is needed.
 */
package com.garrivik.milestone.core.apps.parser

import com.google.gson.JsonObject
import com.garrivik.core.extensions.getBoolean
import com.garrivik.milestone.core.apps.IAppService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils

class AppVersionCheckParser private constructor() : BaseApiParser(), com.garrivik.milestone.core.parser.ApiParser<IAppService> {


    override fun parseSuccess(requestObject: JsonObject?, responseObject: JsonObject, service: IAppService): Any {
        val uptodate = responseObject.getBoolean("success")
        service.handleForceAppUpdate(!uptodate)
        return "success"
    }

    override fun parseError(responseObject: JsonObject, service: IAppService): Any {
        val error = JsonParseUtils.parseError(responseObject)
        // 426 means the app version is too old and an update is required
        service.handleForceAppUpdate(error.code == 426)
        return error;
    }

    companion object {
        @Volatile
        private var mInstance: AppVersionCheckParser? = null

        @JvmStatic
        val instance: AppVersionCheckParser
            get() {
                if (mInstance == null) {
                    synchronized(AppVersionCheckParser::class.java) {
                        if (mInstance == null) {
                            mInstance = AppVersionCheckParser()
                        }
                    }
                }
                return mInstance!!
            }
    }
}
