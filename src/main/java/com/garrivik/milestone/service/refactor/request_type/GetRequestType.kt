/*
 * Provides the single handler for GET offline requests. On first access, the init block registers
 * its priority and type with the base class's mappings. handleRequest flags the request JSON so
 * the same object passes only once, stores the flagged request through OfflineRequestRepository,
 * and then hands it to the base class's variable check before sending.
 */
package com.garrivik.milestone.service.refactor.request_type

import com.google.gson.JsonObject
import com.garrivik.milestone.core.OfflineRequestRepository
import com.garrivik.milestone.core.data.OfflineRequest
import com.garrivik.milestone.logger.SCLogsManager

/**
 * Concrete implementation of ReqeustType for Get Api
 *
 */
class GetRequestType private constructor() : BaseRequestType(), RequestType {

    /**
     * Property key added to a request JSON once it is handled; its presence makes
     * shouldSendGetReqeust return false.
     */
    val IS_REQUEST_ALREADY_HANDLED = "is_request_already_handled"

    companion object {
        const val PRIORITY = 1

        @JvmStatic
        val TYPE = "GET"

        @Volatile
        private var mInstance : GetRequestType? = null

        @JvmStatic
        val instance: GetRequestType?
            get() {
                // Double-checked locking: the outer check skips the lock once created, and the
                // inner one stops two threads from both constructing and running the init
                // registrations twice.
                if (mInstance == null) {
                    synchronized(GetRequestType::class.java) {
                        if (mInstance == null) {
                            mInstance = GetRequestType()
                        }
                    }
                }
                return mInstance
            }
    }

    init {
        mapRequestPriorityWithType(PRIORITY, TYPE)
        mapRequestTypeWithService(TYPE, this)
    }
    override fun executePendingRequests() {
        executeRequestsByType(TYPE)
    }

    override fun handleRequest(requestJsonObject: JsonObject?, offlineRequest: OfflineRequest?) {
        if (shouldSendGetReqeust(requestJsonObject)) {
            // The stored string includes the flag, because shouldSendGetReqeust has already added
            // it; a null offlineRequest throws here.
            offlineRequest!!.request = requestJsonObject.toString()
            OfflineRequestRepository.instance.storeOfflineRequest(offlineRequest)
            checkVariablesBeforeSendingRequest(requestJsonObject!!, offlineRequest)
        }
    }

    private fun shouldSendGetReqeust(requestJsonObject: JsonObject?): Boolean{

        try {

            // Example: given {} it adds the flag and returns true; given that same object again it
            // sees the flag and returns false.
            if (requestJsonObject != null &&
                    !requestJsonObject.has(IS_REQUEST_ALREADY_HANDLED)) {
                //mark the request so that it is sent only once
                requestJsonObject.addProperty(IS_REQUEST_ALREADY_HANDLED, true)
                return true
            } else {
                return false
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
            return false
        }
    }
}
