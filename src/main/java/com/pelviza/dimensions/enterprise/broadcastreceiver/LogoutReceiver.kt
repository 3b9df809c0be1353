/*
 * Listens for one configured broadcast action and, on a match, schedules LogoutProcessorWorker as
 * unique one-time work that waits for a network connection. WORK_NAME keeps the work unique, while
 * the tag only labels the request.
 */
package com.pelviza.dimensions.enterprise.broadcastreceiver

import android.content.Context
import android.content.Intent
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.pelviza.dimensions.enterprise.auth.workers.LogoutProcessorWorker
import com.pelviza.dimensions.enterprise.logging.WFDLog
import com.pelviza.dimensions.enterprise.util.WFDUtils

open class LogoutReceiver(private var broadcastAction: String = "") : BaseReceiver() {
    companion object {
        private const val LOG_PREFIX = "LogoutReceiver::"
        // Unique logout work name, separate from the worker tag
        const val WORK_NAME = "EMMLogoutWork"
        private const val LOGOUT_WORK_REQUEST_TAG = "LOGOUT_OF_SESSION"
    }

    /**
     * An empty action matches nothing, so a receiver built with the default argument never
     * triggers.
     */
    override fun intentMatches(intent: Intent) =
        broadcastAction.isNotEmpty() && broadcastAction == intent.action

    override fun doWork(context: Context, intent: Intent) {
        WFDLog.i(LOG_PREFIX + "Intent action valid, enqueueing logout work")
        // With KEEP, a new request is dropped while work named WORK_NAME is still pending or
        // running, so repeated broadcasts don't stack logouts.
        getWorkManager().enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.KEEP, getWork())
    }

    /**
     * True when the given action differs from the one this receiver currently matches.
     */
    fun isNewIntentAction(newIntentAction: String) = broadcastAction != newIntentAction

    open fun getWorkManager(): WorkManager = WorkManager.getInstance(WFDUtils.getInstance().appContext)

    protected open fun getWork(): OneTimeWorkRequest {
        // WorkManager holds the worker until a connected network is available.
        val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        return OneTimeWorkRequest.Builder(LogoutProcessorWorker::class.java)
            .addTag(LOGOUT_WORK_REQUEST_TAG).setConstraints(constraints).build()
    }
}
