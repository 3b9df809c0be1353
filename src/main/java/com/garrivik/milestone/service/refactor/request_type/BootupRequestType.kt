/*
 * Singleton handler for "BOOTUP" requests at priority 0. It sends each stored request straight to
 * the shared timestamp and retry check, with no parent-ordering check.
 */
package com.garrivik.milestone.service.refactor.request_type

import com.google.gson.JsonObject
import com.garrivik.milestone.core.data.OfflineRequest

class BootupRequestType private constructor(): BaseRequestType(), RequestType {

    override fun executePendingRequests() {
        executeRequestsByType(TYPE)
    }

    override fun handleRequest(requestJsonObject: JsonObject?, offlineRequest: OfflineRequest?) {
        checkVariablesBeforeSendingRequest(requestJsonObject!!, offlineRequest!!)
    }

    companion object {
        const val PRIORITY = 0
        const val TYPE = "BOOTUP"

        @Volatile
        private var mInstance:BootupRequestType ?= null
        @JvmStatic
        fun getInstance() = mInstance ?: synchronized(BootupRequestType::class.java){
            mInstance ?: BootupRequestType().also {mInstance = it}
        }
    }

    /**
     * Registration runs at construction, so the maps contain this type only after getInstance has
     * been called once.
     */
    init {
        mapRequestPriorityWithType(PRIORITY, TYPE)
        mapRequestTypeWithService(TYPE, this)
    }
}
