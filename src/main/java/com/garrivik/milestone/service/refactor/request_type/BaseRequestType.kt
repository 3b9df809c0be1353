/*
 * Replays stored offline requests of one type. executeRequestsByType loads them from the
 * repository on an IO coroutine, parses each payload and passes it to the subclass's
 * handleRequest. Subclasses then call checkVariablesBeforeSendingRequest, which resends a request
 * only if it was never stamped or was stamped at least 30 seconds ago, bumping its "retry" counter
 * and re-storing it first. The companion fills the shared priority and type maps in RequestType,
 * keeping the first entry for each key.
 */
package com.garrivik.milestone.service.refactor.request_type

import com.google.gson.JsonObject
import com.garrivik.core.extensions.getString
import com.garrivik.core.extensions.optInt
import com.garrivik.milestone.core.OfflineRequestRepository
import com.garrivik.milestone.core.data.OfflineRequest
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.DateTimeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException

abstract class BaseRequestType: RequestType {

    /**
     * Each call starts its own IO coroutine and returns at once. Entries are handled in list
     * order, and those with a null request string are skipped. A JSONException raised by any entry
     * ends the loop, so the later entries wait for the next pass.
     */
    fun executeRequestsByType(type: String) {
        val cs = CoroutineScope(Dispatchers.IO)
        cs.launch {
            SCLogsManager.getSCLogger().logDebug("Executing for type $type")
            val offlineRequestList = OfflineRequestRepository.instance
                .getOfflineRequestByRequestTypeSorted(type)
            try {
                if (offlineRequestList.isEmpty()) {
                    Logger.d("offlineRequestList is null" + offlineRequestList)
                    SCLogsManager.getSCLogger()
                        .logDebug("offlineRequestList is null" + offlineRequestList)
                } else {
                    val len = offlineRequestList.size
                    Logger.d(" offlineRequestList is " + offlineRequestList.size)
                    SCLogsManager.getSCLogger()
                        .logDebug(" offlineRequestList is " + offlineRequestList.size)

                    for (i in 0 until len) {
                        val request: String? = offlineRequestList.get(i).request
                        if (request != null) {
                            val requestJsonObject: JsonObject = JsonParseUtils.getJsonObject(request)
                            SCLogsManager.getSCLogger()
                                .logDebug(" offlineRequestList path  " + offlineRequestList.get(i).path)
                            handleRequest(requestJsonObject, offlineRequestList.get(i))
                        }
                    }
                }
            } catch (e: JSONException) {
                SCLogsManager.getSCLogger().logWarn(e)
            }
        }
    }

    /**
     * A null or empty id means there is no parent. Otherwise the child must wait for as long as
     * the repository still holds a request with that id.
     */
    private suspend fun isParentRequestPresentInQueue(
        parentIdToExecuteFirst: String?
    ): Boolean {
        if (parentIdToExecuteFirst == null || parentIdToExecuteFirst.isEmpty()) return false
        val offlineRequestParent = OfflineRequestRepository.instance
            .getOfflineRequestByRequestId(parentIdToExecuteFirst)
        //request parent is in the queue, so the current request should not send
        return offlineRequestParent != null
    }

    /**
     * A null object, a missing "parentIdToExecuteFirst" field or a JSONException all return false,
     * so the request is treated as free to send.
     */
    suspend fun isParentRequestPresentInQueue(requestJsonObject: JsonObject?): Boolean {
        try {
            if (requestJsonObject == null) return false
            if (requestJsonObject.has("parentIdToExecuteFirst")) {
                val parentIdToExecuteFirst = requestJsonObject.getString("parentIdToExecuteFirst")
                return isParentRequestPresentInQueue(parentIdToExecuteFirst)
            }
        } catch (e: JSONException) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
        return false
    }

    fun checkVariablesBeforeSendingRequest(
        requestJsonObject: JsonObject,
        offlineRequest: OfflineRequest
    ) {
        val cs = CoroutineScope(Dispatchers.IO)
        try {
            cs.launch {

                // Requests stamped less than 30 seconds ago are skipped, so a request sent
                // recently is not sent again on the next pass.
                if (!shouldSendRequest(offlineRequest.createdTime)) return@launch
                // The counter goes up by one and is written back into the payload (retry 2 becomes
                // 3). The entity then gets the new payload and a fresh timestamp, which restarts
                // the 30-second wait.
                var retryCount = requestJsonObject.optInt("retry")
                retryCount++
                requestJsonObject.addProperty("retry", retryCount)
                //re-assigning the variables before sending request
                offlineRequest.request = requestJsonObject.toString()
                offlineRequest.createdTime = DateTimeUtils.getInstance().currentTimeInSeconds
                // The updated entity is stored and sent only if an entry with the same
                // requestResponseId is still in the repository, so an entry removed in the
                // meantime is neither re-added nor resent.
                val storedRequest = OfflineRequestRepository.instance
                    .getOfflineRequestByRequestResponseId(offlineRequest.requestResponseId)

                if (storedRequest != null) {
                    OfflineRequestRepository.instance.storeOfflineRequest(
                        offlineRequest
                    )
                    sendRequest(requestJsonObject)
                }
            }
        } catch (e: JSONException) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }

    /**
     * A time of zero or less counts as never sent and passes at once. Example: a request created
     * at 1000 is held at 1029 (difference 29) and passes at 1030 (difference 30).
     */
    fun shouldSendRequest(requestTime: Long): Boolean {
        if (requestTime <= 0) return true
        return isRequestTimeOut(requestTime)
    }

    protected fun sendRequest(request: JsonObject) {
        SpotApiService.getInstance()
            .sendRequest(request)
    }

    private fun isRequestTimeOut(requestTime: Long): Boolean {
        return getRequestTimeDiff(requestTime) >= 30L
    }

    /**
     * returns request time difference in seconds
     */
    private fun getRequestTimeDiff(requestTime: Long): Long {
        return DateTimeUtils.getInstance().currentTimeInSeconds - requestTime
    }

    abstract fun handleRequest(requestJsonObject: JsonObject?, offlineRequest: OfflineRequest?)

    companion object {
        // The first type registered for a priority wins, and later types with the same priority
        // are ignored.
        @JvmStatic
        fun mapRequestPriorityWithType(priority: Int?, type: String?) {
            if (RequestType.priorityTypeMap.containsKey(priority)) return
            RequestType.priorityTypeMap.put(priority, type)
        }

        // The first service instance registered for a type wins.
        @JvmStatic
        fun mapRequestTypeWithService(type: String?, requestType: RequestType?) {
            if (RequestType.typeServiceMap.containsKey(type)) return
            RequestType.typeServiceMap.put(type, requestType)
        }
    }
}
