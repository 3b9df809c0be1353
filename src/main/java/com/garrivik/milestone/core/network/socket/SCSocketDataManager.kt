/*
 * Takes each incoming socket message and, on a background task, logs its API path, request id and
 * size in bytes. It then hands the message to the parser registered for that path. Messages whose
 * path has no registered service go to the tasks feed parser instead. The message is always passed
 * to RequestResponseMatcher before parsing.
 */
package com.garrivik.milestone.core.network.socket

import com.google.gson.JsonObject
import com.garrivik.milestone.core.RequestResponseMatcher
import com.garrivik.milestone.core.parser.ApiService
import com.garrivik.milestone.core.parser.BaseApiService
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.home.actions.TasksFeedApiService
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread

object SCSocketDataManager {

    @JvmStatic
    fun responseProcessor(response: JsonObject) {
        // The work runs inside this task, so parsing finishes after this method has returned, on a
        // thread other than the caller's.
        GarriVikBackgroundThread.runHeavyWeightTask(Runnable {
            val apiPath = JsonParseUtils.getApiPath(response)

            SCLogsManager.getSCLogger().logInfo(
                "SOCKET_MESSAGE",
                "onMessage $apiPath | i: ${JsonParseUtils.getRequestResponseId(
                    response
                )} | Response (bytes): ${response.toString()
                    .toByteArray().size}"
            )
            RequestResponseMatcher.isResponseHandled(response)
            // The lookup key is the "p" field read above, so a message without that field falls to
            // the else branch.
            val apiService: ApiService? = BaseApiService.getServiceFromMap(apiPath)
            if (null != apiService) {
                SCLogsManager.getSCLogger().logDebug("Starting response parsing for $apiPath")
                apiService.parseResponse(response)
            } else {
                TasksFeedApiService.getInstance().parseResponse(response)
            }
        })
    }
}
