/*
 * Deserializes the result object of a views or reactions response into ViewsLikesAnalyticsData and
 * sends it to the feed-service callback that matches the response's API path. For the paginated
 * paths, the page number is copied from the request body so the receiver knows which page arrived.
 * Any failure is logged, and whatever was parsed before it is returned.
 */
package com.garrivik.milestone.viewslikes.parser

import com.google.gson.JsonObject
import com.garrivik.core.extensions.getString
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.feed.IFeedService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.viewslikes.models.response.ViewsLikesAnalyticsData

class ViewsLikesParser private constructor() : BaseApiParser(), ApiParser<IFeedService> {

    companion object {

        @Volatile
        private var mInstance: ViewsLikesParser? = null

        @JvmStatic
        fun getInstance(): ViewsLikesParser {
            if (mInstance == null) {
                synchronized(ViewsLikesParser::class.java) {
                    if (mInstance == null) {
                        mInstance = ViewsLikesParser()
                    }
                }
            }
            return mInstance!!
        }

    }

    override fun parseSuccess(
            requestObject: JsonObject?,
            responseObject: JsonObject,
            service: IFeedService
    ): Any? {
        val apiPath = JsonParseUtils.getApiPath(responseObject)
        var viewsLikesAnalyticsData: ViewsLikesAnalyticsData? = null
        try {
             viewsLikesAnalyticsData =
                gson.fromJson(responseObject.optJsonObject("result"), ViewsLikesAnalyticsData::class.java)
            // Paths other than these three still return the parsed data but notify no service. If
            // deserialization yields null, the !! throws, the catch logs it and null is returned.
            when(apiPath){
                "/v2/reactions" ->{
                    // Reads request d.options.pageNumber as a string, so "2" becomes 2. A
                    // non-numeric value throws, which skips the service call but still returns the
                    // data.
                    viewsLikesAnalyticsData!!.pageNumber =
                        requestObject.optJsonObject("d").optJsonObject("options").getString("pageNumber").toInt()
                    service.receivePostReactData(viewsLikesAnalyticsData)
                }
                "/post/views" ->{
                    viewsLikesAnalyticsData!!.pageNumber =
                        requestObject.optJsonObject("d").optJsonObject("options").getString("pageNumber").toInt()
                    service.receivePostViewLikeData(viewsLikesAnalyticsData)
                }
                "/chat/viewers" ->{
                    // Viewer lists set no page number and use the same callback as post views.
                    service.receivePostViewLikeData(viewsLikesAnalyticsData)
                }
            }
        } catch (ex: Exception) {
            SCLogsManager.getSCLogger().logWarn(ex)
        }
        return  viewsLikesAnalyticsData
    }

    override fun parseError(responseObject: JsonObject, service: IFeedService): Any? {
        return JsonParseUtils.parseError(responseObject)
    }
}
