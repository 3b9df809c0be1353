package com.pelviza.dimensions.enterprise.offline.punch.upload

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

import com.pelviza.dimensions.enterprise.data.DBMgr
import com.pelviza.dimensions.enterprise.data.beans.OfflinePunchList
import com.pelviza.dimensions.enterprise.data.beans.Person
import com.pelviza.dimensions.enterprise.data.beans.Server
import com.pelviza.dimensions.enterprise.logging.WFDLog
import com.pelviza.dimensions.enterprise.notification.LocalNotificationUtils
import com.pelviza.dimensions.enterprise.offline.OfflineMgr
import com.pelviza.dimensions.enterprise.offline.punch.OfflinePunchService
import com.pelviza.dimensions.enterprise.offline.punch.OfflinePunchServiceImpl
import com.pelviza.dimensions.enterprise.offline.punch.upload.handlers.AuthenticationCompletionHandler
import com.pelviza.dimensions.enterprise.offline.punch.upload.handlers.GetPunchInfoHTTPResponseHandler
import com.pelviza.dimensions.enterprise.offline.punch.upload.handlers.UploadOfflinePunchesHTTPResponseHandler
import com.pelviza.dimensions.enterprise.offline.punch.upload.model.OfflinePunchInfo
import com.pelviza.dimensions.enterprise.offline.punch.upload.model.OfflinePunchTransition
import com.pelviza.dimensions.enterprise.session.SessionFactory
import com.evmemex.mobile.common.util.DateAndTimeFormatter
import com.pelviza.dimensions.enterprise.util.ResourceUtils
import com.pelviza.dimensions.enterprise.util.WFDUtils

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

/**
 * Dependencies are exposed through open getters so subclasses can replace them.
 */
open class OfflinePunchUploadWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {
    protected open fun getResourceUtils(): ResourceUtils {
        return ResourceUtils()
    }

    /**
     * @return singleton instance of [com.pelviza.dimensions.enterprise.util.WFDUtils]
     */
    open fun getWFDUtils(): WFDUtils {
        return WFDUtils.getInstance()
    }

    /**
     * @return singleton instance of [com.pelviza.dimensions.enterprise.data.DBMgr]
     */
    open val dbMgr: DBMgr
        get() = DBMgr.getInstance()

    /**
     * @return instance of [com.pelviza.dimensions.enterprise.offline.punch.OfflinePunchService]
     */
    open val offlinePunchService: OfflinePunchService
        get() {
            // Each access builds a new service instance.
            val offlineMgr: OfflineMgr = OfflineMgr.getInstance()
            val dateAndTimeFormatter = DateAndTimeFormatter()
            return OfflinePunchServiceImpl(dbMgr, offlineMgr, dateAndTimeFormatter)
        }

    /**
     * @return instance of [com.pelviza.dimensions.enterprise.session.SessionFactory]
     */
    open val sessionFactory: SessionFactory
        get() = SessionFactory.getPrivate()
    private val isMultiuserApp: Boolean
        /**
         * Determine if this a multi-user app by counting the number of persons that have logged in
         * in last 30 days
         *
         * @return true if multiple users have logged into app in last 30 days
         */
        get() {
            val users = dbMgr.getAllUsers(null, DBMgr.ALL_USERNAMES)

            // Do we have multiple users in the DB that logged into the app
            // in the last 30 days?
            var numUsers = 0
            for (user in users) {
                val lastLoginTimeMS = user.lastLoginTime
                // Counts users whose last login is within the last 30 days, measured from the
                // current time.
                if (lastLoginTimeMS > Date().time - TimeUnit.DAYS.toMillis(30)) {
                    numUsers++
                    if (numUsers > 1) {
                        // Two recent users are enough to decide, so the loop stops early.
                        break
                    }
                }
            }
            return numUsers > 1
        }

    override suspend fun doWork(): ListenableWorker.Result {
        // Database access and the blocking callbacks run off the main thread.
        return withContext(Dispatchers.IO) {
            getWFDUtils().initialize(applicationContext)
            val wfdLocalNotificationUtils = getWFDUtils().localNotificationUtils
            WFDLog.i(LOG_PREFIX + "Starting offline punch upload")
            var result: Result
            // Any early return from the block below leaves this default. A missing server URL,
            // server, username, user or tenant ends the work without retry and with a user-less
            // failure message.
            result = Result.UnrecoverableFailure()
            run upload@{
                //        Necessary parameters missing. We cannot recover.
                val serverUrl = inputData.getString(KEY_SERVER_URL) ?: return@upload
                val server = dbMgr.getServerByUrl(serverUrl) ?: return@upload
                val dbHelper = dbMgr.getDBHelper(server)
                val username = inputData.getString(KEY_USERNAME) ?: return@upload
                val user = dbHelper.getUserByUsername(username)
                if (user == null) {
                    return@upload
                }
                // The realm last updated for this server is used as the tenant. If there is none,
                // the work cannot proceed.
                val tenant = dbMgr.getLastUpdatedRealmForServer(server.url)
                if (tenant == null) {
                    return@upload
                }
                val personNum = user.personNum

//        Do authentication
                val authenticationResult = authenticate(tenant, personNum)

//        Can we recover from a failure?
                if (authenticationResult is AuthenticationCompletionHandler.Result.Failure) {
                    // The user is kept so the attempt-limit check can still report a named
                    // failure.
                    result = Result.RecoverableFailure(user)
                    return@upload
                }
                val postOAuthActionHandler =
                    (authenticationResult as AuthenticationCompletionHandler.Result.Success).postOAuthActionHandler
                // The post-authentication action runs even if the upload throws.
                try {
                    result = doOfflinePunchesWork(tenant, server, user)
                } finally {
                    //          Execute necessary actions following authentication
                    postOAuthActionHandler.handlePostAction()
                }
            }

//    If authentication succeeded, but we still cannot upload offline punches based on the number
//    of attempts, consider this an unrecoverable failure
            if (result.javaClass == Result.RecoverableFailure::class.java
                && runAttemptCount >= MAX_ATTEMPTS
            ) {
//      Pass in user to display failure notification appropriately
                result = Result.UnrecoverableFailure((result as Result.RecoverableFailure).user)
            }
            displayResult(result, wfdLocalNotificationUtils)
            WFDLog.i(
                (LOG_PREFIX + "Finishing offline punch upload with result: "
                        + result + ", runAttemptCount: " + runAttemptCount)
            )
            // Partial success maps to success, so WorkManager does not schedule another run.
            when (result) {
                is Result.Success -> ListenableWorker.Result.success()
                is Result.PartialSuccess -> ListenableWorker.Result.success()
                is Result.RecoverableFailure -> ListenableWorker.Result.retry()
                is Result.UnrecoverableFailure -> ListenableWorker.Result.failure()
            }
        }
    }

    /**
     * Download punch information, upload offline punches
     *
     * @param tenant tenant from which to fetch punch information
     * @param server server where offline punches stored
     * @param user user to which offline punches belong
     * @return [Result.Success] if offline punch upload was successful,
     * [Result.PartialSuccess] if offline punch upload was partially successful,
     * otherwise, [Result.RecoverableFailure].
     */
    internal suspend fun doOfflinePunchesWork(
        tenant: String,
        server: Server,
        user: Person
    ): Result {
        //    Fetch latest punch info
        val punchInfoResult = getPunchInfo(tenant)

        if (punchInfoResult is GetPunchInfoHTTPResponseHandler.Result.Failure) {
            return Result.RecoverableFailure(user)
        }
        val punchInfo = (punchInfoResult as GetPunchInfoHTTPResponseHandler.Result.Success).punchInfo

//    Get offline punches to upload
        val offlinePunches = getOfflinePunches(punchInfo, server, user)

//    Upload offline punches
        val punchUploadResult = uploadOfflinePunches(offlinePunches, punchInfo, tenant)
        val result: Result
        when (punchUploadResult) {
            is UploadOfflinePunchesHTTPResponseHandler.Result.Success -> {
                // Every stored punch for this user on this server is deleted, not just the ones
                // sent.
                deleteOfflinePunches(server, user)
                result = Result.Success(user)
            }
            is UploadOfflinePunchesHTTPResponseHandler.Result.PartialSuccess -> {
                // Partial success also deletes every stored punch for the user, and the work is
                // not retried.
                deleteOfflinePunches(server, user)
                result = Result.PartialSuccess(user)
            }
            else -> result = Result.RecoverableFailure(user)
        }
        return result
    }

    private suspend fun uploadOfflinePunches(
        offlinePunches: OfflinePunchList, punchInfo: OfflinePunchInfo,
        tenant: String
    ): UploadOfflinePunchesHTTPResponseHandler.Result {
        // With no punches, no request is sent, but authentication and the punch-info fetch have
        // already happened.
        if (offlinePunches.punches.isEmpty()) {
//      Punch list is empty. Consider this a successful upload
            return UploadOfflinePunchesHTTPResponseHandler.Result.Success
        }

//    Convert offline punch
        val json = getOfflinePunchesJSON(offlinePunches, punchInfo)

//    Upload offline punches
        return uploadOfflinePunchesJSON(json, tenant)
    }

/**
     * Performs OneClick authentication
     *
     * @param tenant tenant from which offline punches will be uploaded
     * @param personNum person number of offline punch user
     * @return [AuthenticationCompletionHandler.Result]
     * indicating the result of the authentication
     */
internal suspend fun authenticate(tenant: String, personNum: String): AuthenticationCompletionHandler.Result {
        WFDLog.i("OfflinePunchUploadWorker::Do authentication")
        // The completion handler must resume the continuation exactly once. A second resume
        // throws, and no resume leaves the worker suspended.
        return suspendCoroutine { continuation ->
            val authenticationProvider = sessionFactory.createAuthenticationProvider()
            val authenticationCompletionHandler = AuthenticationCompletionHandler(continuation)
            authenticationProvider.authenticate(
                tenant,
                personNum,
                authenticationCompletionHandler,
                true,
                true,
                true
            )
        }
    }

    private suspend fun getPunchInfo(tenant: String): GetPunchInfoHTTPResponseHandler.Result {
        WFDLog.i("OfflinePunchUploadWorker::Fetching punch info")
        // Completes only when the response handler resumes the continuation. A failure result
        // leads to a retry.
        return suspendCoroutine { continuation ->
            // facpNames is the comma-joined list from REQUIRED_FACPS.
            val uri = ("/mobileapp/offlinepunchinformation?tenantId=" + tenant
                    + "&facpNames=" + REQUIRED_FACPS)
            val webResource = sessionFactory.createWebResource(applicationContext, uri, tenant)
            val httpResponseHandler = GetPunchInfoHTTPResponseHandler(dateFormat, continuation)
            webResource.get(httpResponseHandler, null, null)
        }
    }

    /**
     * Gat all offline punches for currently-selected user
     *
     * @param punchInfo punch info downloaded from server
     * @param server server where offline punches are stored
     * @param user user to whom offline punches belong
     * @return offline punches for currently-selected user
     */
    private fun getOfflinePunches(
        punchInfo: OfflinePunchInfo,
        server: Server,
        user: Person
    ): OfflinePunchList {
        WFDLog.i("OfflinePunchUploadWorker::Getting offline punches")
        // The server time from punch info is passed to the service along with the server and user.
        return offlinePunchService.getOfflinePunches(punchInfo.serverTime, server, user)
    }

    private fun getOfflinePunchesJSON(
        offlinePunches: OfflinePunchList,
        punchInfo: OfflinePunchInfo
    ): JSONObject {
        WFDLog.i("OfflinePunchUploadWorker::Transforming offline punches to JSON")

//    Wrap offline punches in POST data
        val json = JSONObject()
        // These flags are sent as the strings "true" and "false", not as JSON booleans.
        json.put("useTransactionAssistant", "true")
        json.put("functionArea", "OFFLINE_DATA")
        json.put("managerRole", "false")

//    Transform offline punches - updating punch time to match server time zone
        val offlinePunchList = offlinePunches.punches
        var postData = JSONArray()
        for (offlinePunch in offlinePunchList) {
            val punchTimeMS = offlinePunch.punchTimeMS

//      Try to find time zone transition that will affect the punch data
            var zoneOffset = punchInfo.userTimeZoneGmtOffset
            // Only the first transition in list order whose dateTimeAfter is at or after the punch
            // is used. If none matches, the user's standard GMT offset applies.
            val transitionIt: Iterator<OfflinePunchTransition> = punchInfo.transitions.iterator()
            while (transitionIt.hasNext()) {
                val zoneTransition = transitionIt.next()
                if (zoneTransition.dateTimeAfter.time >= punchTimeMS) {
                    // If the punch is also at or before dateTimeBefore, it falls before the change
                    // and takes offsetBefore. Otherwise it lies between the two instants and takes
                    // offsetAfter.
                    val transitionSpringForward = zoneTransition.dateTimeBefore.time >= punchTimeMS
                    zoneOffset = if (transitionSpringForward) {
//            Spring forward
                        zoneTransition.offsetBefore
                    } else {
                        zoneTransition.offsetAfter
                    }
                    break
                }
            }
            // The offset is added as milliseconds and the result is formatted in UTC, so the
            // string shows wall-clock time in the user's zone. For example, a punch at 12:00:00
            // UTC with an offset of -18000000 ms (-5 h) gives "…T07:00:00".
            val punchDate = Date(punchTimeMS + zoneOffset)
            val punchTime = dateFormat.format(punchDate)
            WFDLog.i(
                LOG_PREFIX + "Punch time before: " + dateFormat.format(
                    Date(
                        punchTimeMS
                    )
                )
                        + ", after: " + punchTime
            )

//      Set punch date for this punch
            val punchBodyJSON = JSONObject(offlinePunch.punchBody)
            punchBodyJSON.put("punchDtm", punchTime)
            // The stored flag is inverted: a verified punch is sent as unverifiedPunchTime =
            // false.
            punchBodyJSON.put("unverifiedPunchTime", !offlinePunch.verified)
            postData = postData.put(punchBodyJSON)
        }
        json.put("punches", postData)
        return json
    }

    private suspend fun uploadOfflinePunchesJSON(
        json: JSONObject,
        tenant: String
    ): UploadOfflinePunchesHTTPResponseHandler.Result {
        WFDLog.i("OfflinePunchUploadWorker::Uploading offline punches")
        return suspendCoroutine { continuation ->
            val uri = "/wfc/restcall/v1/timekeeping/punches/import"
            val webResource = sessionFactory.createWebResource(applicationContext, uri, tenant)
            val httpResponseHandler = UploadOfflinePunchesHTTPResponseHandler(continuation)
            // The body is the JSON built by getOfflinePunchesJSON, sent as text.
            webResource.postJSON(httpResponseHandler, null, json.toString(), null)
        }
    }

    private fun deleteOfflinePunches(server: Server, user: Person) {
        WFDLog.i("OfflinePunchUploadWorker::Deleting offline punches")
        offlinePunchService.deleteOfflinePunches(server, user)
    }

    internal fun displayResult(
        result: Result,
        wfdLocalNotificationUtils: LocalNotificationUtils
    ) {
        val body: String
        var highPriority: Boolean
        when (result) {
            is Result.Success -> {
                body = getSuccessBody(result.user)
                highPriority = false
            }
            is Result.PartialSuccess -> {
                body = getPartialSuccessBody(result.user)
                highPriority = false
            }
            is Result.RecoverableFailure -> return
            is Result.UnrecoverableFailure -> {
                body = getFailureBody(result.user)
                highPriority = true
            }
        }
        // The title is the same for every outcome. Only the body and the priority vary.
        val title = getResourceUtils().getStringResource(
            applicationContext,
            "offline_punch"
        )
        wfdLocalNotificationUtils.createGeneralNotification(
            applicationContext,
            title, body, highPriority
        )
    }

    private fun getSuccessBody(user: Person): String {
        return if (isMultiuserApp) {
            getResourceUtils().getStringResource(
                applicationContext,
                "offline_punch_upload_success_multi_user",
                "",
                user.personName
            )
        } else {
            getResourceUtils().getStringResource(
                applicationContext,
                "offline_punch_upload_success"
            )
        }
    }

    private fun getPartialSuccessBody(user: Person): String {
        return if (isMultiuserApp) {
            getResourceUtils().getStringResource(
                applicationContext,
                "offline_punch_upload_partial_success_multi_user",
                "",
                user.personName
            )
        } else {
            getResourceUtils().getStringResource(
                applicationContext,
                "offline_punch_upload_partial_success"
            )
        }
    }

    private fun getFailureBody(user: Person?): String {
        // A null user, which happens when input data or records are missing, always gets the
        // generic message.
        return if (user == null || !isMultiuserApp) {
            getResourceUtils().getStringResource(
                applicationContext,
                "offline_punch_upload_failure"
            )
        } else {
            getResourceUtils().getStringResource(
                applicationContext,
                "offline_punch_upload_failure_multi_user",
                "",
                user.personName
            )
        }
    }

    /**
     * Enumeration encapsulating all possible outcomes of offline punch upload
     */
    sealed class Result {
        data class Success(val user: Person) : Result()//        Total success - no offline punches remain to be uploaded
        data class PartialSuccess(val user: Person) : Result()//        Partial success - some offline punches need to be uploaded
        data class RecoverableFailure(val user: Person) : Result()//        Failure, but re-attempting later may make success possible
        /**
         * user is null only when the failure happens before the user record is loaded.
         */
        data class UnrecoverableFailure(val user: Person? = null) : Result()//        Failure - make no future attempt

        override fun toString(): String {
            return when (this) {
                is Success -> "Success"
                is PartialSuccess -> "PartialSuccess"
                is RecoverableFailure -> "RecoverableFailure"
                is UnrecoverableFailure -> "UnrecoverableFailure"
            }
        }
    }

    companion object {
        const val KEY_SERVER_URL: String = "SERVER_URL"
        const val KEY_USERNAME: String = "USERNAME"

//    Maximum number of attempts to upload offline punches in event that authentication succeeds,
//    but server not available
        private const val MAX_ATTEMPTS = 10

//    Facp needed by this worker
        private const val REQUIRED_FACPS = ("EMPLOYEE_OFFLINE_MOBILE_PUNCH,"
                + "TS_CANCEL_MEAL_DEDUCTS,EMPLOYEE_LOCATION_RECORD_DATA")

//    Used to format punch time
        private const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"
        /**
         * UTC with no daylight rules, so the format adds no shift of its own. The zone offset is
         * applied by hand before formatting.
         */
        private val dateFormat: DateFormat
            get() = SimpleDateFormat(DATE_FORMAT, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

        //Logging prefix
        private const val LOG_PREFIX = "OfflinePunchUploadWorker::"
    }
}
