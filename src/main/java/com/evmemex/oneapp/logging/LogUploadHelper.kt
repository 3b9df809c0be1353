/*
 * Uploads batches of log entries over HTTP one after another and blocks the calling thread until
 * every batch has been tried. onUpload runs each batch on the IO dispatcher through callUploadApi.
 * That call suspends until the handler from getResponseHandler resumes it with a success flag and
 * a status code. Only batches answered as successful with status 200 are passed to the callback.
 */
package com.evmemex.oneapp.logging

import android.content.Context
import com.evmemex.mobile.common.http.IHttpResponseHandler
import com.evmemex.mobile.common.http.WebResource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

open class LogUploadHelper() {

    fun onUpload(webResource: WebResource, splitList: List<List<OneAppLogEntry>>, callback: (logEntries: List<OneAppLogEntry>) -> Unit) {
        runBlocking {
            splitList.forEach {
                withContext(Dispatchers.IO) {
                    val response = callUploadApi(webResource, it)
                    // A batch counts as uploaded only when the handler reported success and the
                    // status is exactly 200; a success with 201 or 204 still skips the callback,
                    // so those entries are not passed on.
                    if (response.first && response.second == 200) {
                        callback(it)
                    }
                }
            }
        }
    }

    suspend fun callUploadApi(webResource: WebResource, entries: List<OneAppLogEntry>): Pair<Boolean, Int> {
        // The coroutine resumes only when one of the background handler methods runs; until then
        // this call, and the blocking onUpload around it, keeps waiting.
        return suspendCoroutine { continuation ->
            postText(webResource, continuation, entries)
        }
    }

    open fun postText(webResource: WebResource, continuation: Continuation<Pair<Boolean, Int>>, entries: List<OneAppLogEntry>) {
        webResource.postText(getResponseHandler(continuation), null, LogPayloadUtils.getUploadPayloadBody(entries), "SampleApp samplemobileapp Android")
    }


    fun getResponseHandler(continuation: Continuation<Pair<Boolean, Int>>): IHttpResponseHandler<String> {
        return object : IHttpResponseHandler<String> {
            override fun handleFailedResponseInBackground(requestID: Long, response: String?, httpResponseCode: Int, context: Context?, requestURI: String?) {
                continuation.resume(Pair(false, httpResponseCode))
            }

            override fun handleSuccessfulResponseInBackground(requestID: Long, response: String?, httpResponseCode: Int, context: Context?, requestURI: String?) {
                continuation.resume(Pair(true, httpResponseCode))
            }

            /**
             * The UI callbacks never resume the continuation, so the result comes only from the
             * background callbacks.
             */
            override fun handleFailedResponseInUI(requestID: Long, response: String?, httpResponseCode: Int, context: Context?, requestURI: String?) {
                // Not used
            }

            override fun handleSuccessfulResponseInUI(requestID: Long, response: String?, httpResponseCode: Int, context: Context?, requestURI: String?) {
                // Not used
            }

        }
    }

}
