/*
 * Keeps stored offline requests through a single shared repository over a DAO taken from
 * TalkDatabase. Writes and deletes are launched in a fresh IO-dispatcher coroutine and return at
 * once, so callers get no completion signal, and two calls made in a row may finish in either
 * order. Reads are suspend functions that turn a null key into null or an empty list without
 * touching the DAO. createOfflineRequest turns a JSON envelope into an OfflineRequest for the
 * caller to pass to storeOfflineRequest.
 */
package com.garrivik.milestone.core

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optString
import com.garrivik.milestone.core.data.OfflineRequest
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.service.refactor.request_type.GetRequestType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class OfflineRequestRepository private constructor() {
    /**
     * The database is reached only on first use, and Kotlin's default lazy mode runs this
     * initializer once even under concurrent access.
     */
    private val offlineRequestDao: OfflineRequestDao by lazy {
        TalkDatabase.getInstance().offlineRequestDao()
    }

    /**
     * A lookup made straight after this call may not yet see the inserted row.
     */
    fun storeOfflineRequest(offlineRequest: OfflineRequest) {
        CoroutineScope(Dispatchers.IO).launch {
            offlineRequestDao.insertOfflineRequest(offlineRequest)
        }
    }

    /**
     * A null id returns without launching anything.
     */
    fun deleteOfflineRequest(requestId: String?) {
        requestId?.let {
            CoroutineScope(Dispatchers.IO).launch {
                offlineRequestDao.deleteOfflineRequestByRequestId(it)
            }
        }
    }

    fun deleteOfflineRequestByRequestType(requestType: String?) {
        requestType?.let {
            CoroutineScope(Dispatchers.IO).launch {
                offlineRequestDao.deleteOfflineRequestByRequestType(it)
            }
        }
    }

    fun deleteOfflineRequestByRequestResponseId(requestResponseId: String?) {
        requestResponseId?.let {
            CoroutineScope(Dispatchers.IO).launch {
                offlineRequestDao.deleteOfflineRequestByRequestResponseId(it)
            }
        }
    }

    /**
     * A null key returns null; otherwise the result is whatever row the DAO finds, or null.
     */
    suspend fun getOfflineRequestByRequestResponseId(requestResponseId: String?): OfflineRequest? {
        requestResponseId?.let {
            return offlineRequestDao.getOfflineRequestByRequestResponseId(it)
        }
        return null
    }

    suspend fun getOfflineRequestByRequestId(requestId: String?): OfflineRequest? {
        requestId?.let {
            return offlineRequestDao.getOfflineRequestByRequestId(it)
        }
        return null
    }

    /**
     * The DAO's null result is mapped to an empty list, so callers always get a list.
     */
    suspend fun getOfflineRequestByRequestType(requestType: String?): List<OfflineRequest> {
        requestType?.let {
            return offlineRequestDao.getOfflineRequestByRequestType(it) ?: emptyList()
        }
        return emptyList()
    }

    suspend fun getOfflineRequestByRequestTypeSorted(requestType: String?): List<OfflineRequest> {
        requestType?.let {
            return offlineRequestDao.getOfflineRequestByRequestTypeSorted(it) ?: emptyList()
        }
        return emptyList()
    }

    /**
     * Blocks the calling thread until the IO lookup finishes; a null uniqueId gives false.
     */
    fun shouldAddParentID(uniqueId: String?): Boolean {
        // True only when an offline request with this id is stored
        var offlineRequest: OfflineRequest? = null
        runBlocking(Dispatchers.IO) {
            offlineRequest = getOfflineRequestByRequestId(uniqueId)
        }
        return offlineRequest != null
    }

    /**
     * Reads "i" as the response id, "d" as the payload object and "p" as the path; e.g.
     * {"i":"r1","p":"/x","d":{"_id":"a","_channel":"c"}} gives requestResponseId r1, requestId a,
     * spotId c and path /x.
     */
    fun createOfflineRequest(requestObject: JsonObject, requestType: String?): OfflineRequest {
        val offlineRequest = OfflineRequest()
        offlineRequest.requestType = requestType
        if (requestObject.has("d")) {
            if (requestObject.has("i")) {
                offlineRequest.requestResponseId = requestObject.optString("i")
            }
            // asJsonObject throws if "d" exists but is not a JSON object.
            val data = requestObject["d"].asJsonObject
            // The whole envelope is kept, not just "d".
            offlineRequest.request = requestObject.toString()
            // A string id is stored without its JSON quotes; a list of ids (a chat delete) keeps its JSON.
            if (data.has("_id")) offlineRequest.requestId =
                data["_id"].let { if (it.isJsonPrimitive) it.asString else it.toString() }
            if (data.has("_channel")) offlineRequest.spotId = data.optString("_channel")
            if (data.has("parentIdToExecuteFirst")) offlineRequest.parentIdToExecuteFirst =
                data.optString("parentIdToExecuteFirst")
        }
        // The path is read whether or not "d" is present.
        if (requestObject.has("p")) {
            offlineRequest.path = requestObject.optString("p")
        }
        return offlineRequest
    }

    /**
     * Passes the spot id with GetRequestType.TYPE to the DAO's two-argument delete.
     */
    fun clearAllGetRequests(spotId: String?) {
        spotId?.let {
            CoroutineScope(Dispatchers.IO).launch {
                offlineRequestDao.deleteOfflineRequestByRequestType(it, GetRequestType.TYPE)
            }
        }
    }

    companion object {
        /**
         * Volatile lets a thread outside the lock see the instance another thread created.
         */
        @Volatile
        private var mInstance: OfflineRequestRepository? = null

        @JvmStatic
        val instance: OfflineRequestRepository
            get() {
                // Double-checked: the lock is taken only until the first instance exists.
                if (mInstance == null) {
                    synchronized(OfflineRequestRepository::class.java) {
                        if (mInstance == null) {
                            mInstance = OfflineRequestRepository()
                        }
                    }
                }
                // Non-null here because the block above assigns it when absent.
                return mInstance!!
            }
    }
}
