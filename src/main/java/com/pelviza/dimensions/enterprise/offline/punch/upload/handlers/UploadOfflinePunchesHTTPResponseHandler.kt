/*
 * Maps the punch import response onto Success, PartialSuccess or Failure and resumes the uploading
 * coroutine with it. Only the background callbacks act, and each resumes exactly once.
 */
package com.pelviza.dimensions.enterprise.offline.punch.upload.handlers

import android.content.Context
import com.evmemex.mobile.common.http.IHttpResponseHandler
import com.pelviza.dimensions.enterprise.logging.WFDLog
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import org.json.JSONObject

/**
 * Reads the answer to the punch import. A success whose body lists errors ({"errors":[..]}) means
 * some punches were refused: a partial success.
 */
class UploadOfflinePunchesHTTPResponseHandler(private val continuation: Continuation<Result>) :
    IHttpResponseHandler<String> {

    sealed class Result {
        object Success : Result()
        object PartialSuccess : Result()
        object Failure : Result()
    }

    override fun handleSuccessfulResponseInBackground(requestID: Long, httpResponseValue: String?, statusCode: Int, context: Context?, requestAssociatedTag: String?) {
        // A body that is missing, not JSON, or has no errors array counts as zero errors. A
        // successful response with an unreadable body is therefore reported as full Success. For
        // example, {"errors":[{..},{..}]} gives 2, which means PartialSuccess.
        val errors = runCatching { JSONObject(httpResponseValue ?: "").optJSONArray("errors")?.length() ?: 0 }.getOrDefault(0)
        WFDLog.i(LOG_PREFIX + "Punches imported, errors: $errors")
        continuation.resume(if (errors > 0) Result.PartialSuccess else Result.Success)
    }

    /**
     * Any failed response means Failure whatever its status. The status is only logged.
     */
    override fun handleFailedResponseInBackground(requestID: Long, responseOrExceptionMessage: String?, statusCode: Int, context: Context?, requestAssociatedTag: String?) {
        WFDLog.i(LOG_PREFIX + "Punch import failed: $statusCode")
        continuation.resume(Result.Failure)
    }

    override fun handleSuccessfulResponseInUI(requestID: Long, httpResponseValue: String?, statusCode: Int, context: Context?, requestAssociatedTag: String?) = Unit

    override fun handleFailedResponseInUI(requestID: Long, responseOrExceptionMessage: String?, statusCode: Int, context: Context?, requestAssociatedTag: String?) = Unit

    companion object {
        private const val LOG_PREFIX = "UploadOfflinePunchesHTTPResponseHandler::"
    }
}
