/*
 * Parses the server's offline punch information and resumes the waiting coroutine with Success or
 * Failure. Only the background callbacks act; the UI callbacks do nothing. The caller therefore
 * gets the result through the continuation and nowhere else. Each background callback resumes it
 * once, so one request produces one result.
 */
package com.pelviza.dimensions.enterprise.offline.punch.upload.handlers

import android.content.Context
import com.evmemex.mobile.common.http.IHttpResponseHandler
import com.pelviza.dimensions.enterprise.logging.WFDLog
import com.pelviza.dimensions.enterprise.offline.punch.upload.model.OfflinePunchInfo
import com.pelviza.dimensions.enterprise.offline.punch.upload.model.OfflinePunchTransition
import java.text.DateFormat
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import org.json.JSONObject

/**
 * Reads the offline punch information the server sends:
 * {"serverTime":"2024-03-10T12:00:00","userTimeZoneGmtOffset":-18000000,"transitions":[
 * {"dateTimeBefore":..,"dateTimeAfter":..,"offsetBefore":..,"offsetAfter":..}]}, times in
 * [dateFormat] and offsets in milliseconds. A failed request or an unreadable body is a failure.
 */
class GetPunchInfoHTTPResponseHandler(
    private val dateFormat: DateFormat,
    private val continuation: Continuation<Result>
) : IHttpResponseHandler<String> {

    sealed class Result {
        class Success(val punchInfo: OfflinePunchInfo) : Result()
        object Failure : Result()
    }

    override fun handleSuccessfulResponseInBackground(requestID: Long, httpResponseValue: String?, statusCode: Int, context: Context?, requestAssociatedTag: String?) {
        // Any exception while parsing is caught and logged. That includes a null or non-JSON body,
        // a missing or mistyped field, or a date that dateFormat rejects. A bad body therefore
        // resumes with Failure instead of leaving the coroutine suspended.
        val punchInfo = try {
            parse(JSONObject(httpResponseValue ?: ""))
        } catch (e: Exception) {
            WFDLog.e(LOG_PREFIX + "Unreadable offline punch information", e)
            null
        }
        continuation.resume(if (punchInfo != null) Result.Success(punchInfo) else Result.Failure)
    }

    /**
     * The status code is only logged, and every failed response maps to the same Failure.
     */
    override fun handleFailedResponseInBackground(requestID: Long, responseOrExceptionMessage: String?, statusCode: Int, context: Context?, requestAssociatedTag: String?) {
        WFDLog.i(LOG_PREFIX + "Fetching offline punch information failed: $statusCode")
        continuation.resume(Result.Failure)
    }

    override fun handleSuccessfulResponseInUI(requestID: Long, httpResponseValue: String?, statusCode: Int, context: Context?, requestAssociatedTag: String?) = Unit

    override fun handleFailedResponseInUI(requestID: Long, responseOrExceptionMessage: String?, statusCode: Int, context: Context?, requestAssociatedTag: String?) = Unit

    private fun parse(json: JSONObject): OfflinePunchInfo {
        // transitions is optional, so a missing array gives an empty list. serverTime and
        // userTimeZoneGmtOffset are required: getString and getLong throw when either is absent,
        // which ends in Failure.
        val transitions = json.optJSONArray("transitions")
        return OfflinePunchInfo(
            dateFormat.parse(json.getString("serverTime"))!!,
            json.getLong("userTimeZoneGmtOffset"),
            (0 until (transitions?.length() ?: 0)).map { i ->
                val transition = transitions!!.getJSONObject(i)
                // Each entry needs all four fields. One unreadable entry fails the whole parse
                // instead of just dropping that transition.
                OfflinePunchTransition(
                    dateFormat.parse(transition.getString("dateTimeBefore"))!!,
                    dateFormat.parse(transition.getString("dateTimeAfter"))!!,
                    transition.getLong("offsetBefore"),
                    transition.getLong("offsetAfter")
                )
            }
        )
    }

    companion object {
        private const val LOG_PREFIX = "GetPunchInfoHTTPResponseHandler::"
    }
}
