/*
 * Singleton handler for "CREATE" requests at priority 2 that holds a request back while its parent
 * is still queued. handleRequest reads the nested "d" object. If that object's
 * parentIdToExecuteFirst names a request still in the repository, it returns without sending;
 * otherwise it runs the shared timestamp and retry check.
 */
package com.garrivik.milestone.service.refactor.request_type

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.data.OfflineRequest
import com.garrivik.milestone.logger.SCLogsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CreateRequestType private constructor(): BaseRequestType() {

    override fun executePendingRequests() {
        executeRequestsByType(getTYPE())
    }

    override fun handleRequest(requestJsonObject: JsonObject?, offlineRequest: OfflineRequest?) {
        val scope = CoroutineScope(Dispatchers.IO)
        // The work runs on its own IO coroutine. Any Exception, including one from a null payload
        // or entity, is logged so that it does not fail the coroutine.
        scope.launch {
            try {
                val requestJson = requestJsonObject!!.optJsonObject("d")
                if (isParentRequestPresentInQueue(requestJson)) return@launch
                //parent request is not present in the queue, so sending the request
                checkVariablesBeforeSendingRequest(requestJsonObject, offlineRequest!!)
            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logWarn(e)
            }
        }
    }

    companion object {
        const val PRIORITY = 2
        private const val requestTypeName = "CREATE"
        @Volatile
        private var mInstance:CreateRequestType ?= null
        @JvmStatic
        fun getInstance() = mInstance ?: synchronized(CreateRequestType::class.java){
            mInstance ?: CreateRequestType().also {mInstance = it}
        }
        @JvmStatic
        fun getTYPE() = requestTypeName
    }

    init {
        mapRequestPriorityWithType(PRIORITY, getTYPE())
        mapRequestTypeWithService(getTYPE(), this)
    }
}
