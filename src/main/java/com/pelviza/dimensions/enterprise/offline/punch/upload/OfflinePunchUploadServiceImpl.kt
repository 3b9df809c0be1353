/*
 * Keeps a stored on/off switch for automatic upload of offline punches and schedules or cancels
 * WorkManager jobs to match. Turning the switch on walks every server and schedules one job for
 * each user there with offline punches; turning it off cancels every job carrying the shared tag.
 * Public schedule and cancel calls act on the current database session. The Scheduler inner class
 * names each job by server URL and user name, so each user on a server has at most one pending
 * upload.
 */
package com.pelviza.dimensions.enterprise.offline.punch.upload

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.pelviza.dimensions.enterprise.data.DBMgr
import com.pelviza.dimensions.enterprise.logging.WFDLog
import java.util.concurrent.TimeUnit

internal class OfflinePunchUploadServiceImpl(
    private val workManager: WorkManager,
    private val dbMgr: DBMgr
) : OfflinePunchUploadService {
    companion object {
        private const val LOG_PREFIX = "OfflinePunchUploadService::"
        private const val ALLOW_AUTO_UPLOAD_KEY = "ALLOW_OFFLINE_PUNCH_AUTO_UPLOAD"
        private const val UPLOAD_TAG = "UPLOAD_OFFLINE_PUNCHES"
        private fun getNoSessionException(): Exception = IllegalStateException("Session not found")
    }

    private data class Session(val url: String, val userName: String, val personNum: String)

    override fun getAutoUploadEnabled(): Boolean {
        /**
         * An empty property counts as enabled. Otherwise String.toBoolean is true only for "true",
         * ignoring case, so any other stored text disables upload.
         */
        val globalProperty = dbMgr.getGlobalProperty(ALLOW_AUTO_UPLOAD_KEY)

        //Default to true
        return globalProperty.isEmpty() || globalProperty.toBoolean()
    }

    override fun setAutoUploadEnabled(autoUploadEnabled: Boolean) {
        WFDLog.i("${LOG_PREFIX}Setting auto upload enabled: $autoUploadEnabled")
        // An unchanged value returns early, so nothing is rewritten and no jobs are rescheduled or
        // cancelled.
        if (autoUploadEnabled == getAutoUploadEnabled()) {
            return
        }

        dbMgr.setGlobalProperty(ALLOW_AUTO_UPLOAD_KEY, autoUploadEnabled.toString())
        if (autoUploadEnabled) {
            scheduleUploadForUsersWithOfflinePunches()
        } else {
            cancelAllUploads()
        }
    }

    private fun scheduleUploadForUsersWithOfflinePunches() {
        // Checked again because this method also guards itself when called from elsewhere.
        if (!getAutoUploadEnabled()) {
            return
        }

        WFDLog.i("${LOG_PREFIX}Scheduling auto upload for all users with offline punches")

        val servers = dbMgr.getAllServers()
        // Each server's users who have offline punches get their own session, so one job is
        // scheduled for each user.
        servers.forEach { server ->
            val everyUserWithOfflinePunches = dbMgr.getAllUsers(server.url, "OFFLINE_PUNCH")
            everyUserWithOfflinePunches
                .map { Session(server.url, it.userName, it.personNum) }
                .forEach { session ->
                    scheduleUpload(session)
                }
        }
    }

    override fun scheduleUpload() {
        scheduleUpload(getSession())
    }

    private fun scheduleUpload(session: Session) {
        // Both the public and the bulk paths pass through here, so a disabled switch stops every
        // schedule.
        if (!getAutoUploadEnabled()) {
            return
        }

        val lastRealm = dbMgr.getLastUpdatedRealmForServer(session.url)
        val userOAuthTokens = dbMgr.getUserOAuthTokens(lastRealm, session.personNum)
        val maskedUsername = WFDLog.mask(session.userName)
        // Users with no OAuth tokens for the server's most recently updated realm are skipped,
        // since a job for them is not scheduled.
        if (!userOAuthTokens.hasOAuthTokens) {
            WFDLog.d("${LOG_PREFIX}No OAuth Tokens for realm: $lastRealm, username: $maskedUsername")
            return
        }

        val scheduler = Scheduler(session)
        scheduler.schedule()
    }

    override fun cancelUpload() {
        cancelUpload(getSession())
    }

    private fun cancelUpload(session: Session) {
        val scheduler = Scheduler(session)
        scheduler.cancel()
    }

    private fun cancelAllUploads() {
        WFDLog.i("${LOG_PREFIX}Canceling auto upload for all users")
        workManager.cancelAllWorkByTag(UPLOAD_TAG)
    }

    private fun getSession(): Session {
        val activeSession = dbMgr.getSession()
        // A null URL, user name or person number throws IllegalStateException, and it reaches
        // callers of the public scheduleUpload and cancelUpload.
        val url = activeSession.url ?: throw getNoSessionException()
        val userName = activeSession.userName ?: throw getNoSessionException()
        val personNum = activeSession.personNum ?: throw getNoSessionException()
        return Session(url, userName, personNum)
    }

    private inner class Scheduler(val session: Session) {
        /**
         * For example, url U and user N give the name "U_N". Schedule and cancel build the same
         * name, so cancel targets the job that schedule made.
         */
        val workName = "${session.url}_${session.userName}"
        fun schedule() {
            WFDLog.i("${LOG_PREFIX}Scheduling offline punch upload work")

            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val inData = Data.Builder()
                .putString("SERVER_URL", session.url)
                .putString("USERNAME", session.userName)
                .build()
            // The job waits 30 seconds and needs a connected network. Failed runs back off
            // exponentially, starting from 5 minutes.
            val uploadWork = OneTimeWorkRequest.Builder(OfflinePunchUploadWorker::class.java)
                .addTag(UPLOAD_TAG)
                .setInputData(inData)
                .setConstraints(constraints)
                .setInitialDelay(30, TimeUnit.SECONDS)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 5L, TimeUnit.MINUTES)
                .build()

            // REPLACE drops a pending job with the same name, so scheduling again restarts the
            // 30-second delay rather than adding a second upload.
            workManager.enqueueUniqueWork(workName, ExistingWorkPolicy.REPLACE, uploadWork)
        }

        fun cancel() {
            WFDLog.i("${LOG_PREFIX}Canceling offline punch upload work")
            // Only this user's unique job is cancelled. cancelAllUploads instead removes every job
            // by its tag.
            workManager.cancelUniqueWork(workName)
        }
    }
}
