/*
 * Attaches a stored offline request to the server response that answers it. isResponseHandled
 * returns at once and works on an IO coroutine: it reads the response's request-response id, looks
 * up the saved request, and copies that request's "d" object into the response as a string. It
 * then deletes the stored request, so the response is changed in place some time after the call.
 */
package com.garrivik.milestone.core

import com.google.gson.JsonObject
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.core.parser.JsonParseUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object RequestResponseMatcher {

    fun isResponseHandled(response: JsonObject) {
        CoroutineScope(Dispatchers.IO).launch {
            val requestResponseId = JsonParseUtils.getRequestResponseId(response)
            val request = OfflineRequestRepository.instance
                    .getOfflineRequestByRequestResponseId(requestResponseId)?.request
            // A missing or empty stored request leaves the response untouched and deletes nothing.
            if (!request.isNullOrEmpty()) {
                val dataObjectString = getDataObjectAsStringFromRequestObject(request)
                addRequestToResponseObject(response, dataObjectString)
                OfflineRequestRepository.instance.deleteOfflineRequestByRequestResponseId(requestResponseId)
            }
        }
    }

    private fun getDataObjectAsStringFromRequestObject(requestObjectString: String): String {
        val requestObject = JsonParseUtils.getJsonObject(requestObjectString)
        return requestObject.optJsonObject("d").toString()
    }

    private fun addRequestToResponseObject(response: JsonObject, request: String) {
        // The property is added only when the response has an "i" key, but the stored request is
        // deleted whether or not it was added.
        if (response.has("i")) {
            response.addProperty("requestObject", request)
        }
    }
}
