/*
 * A WorkManager worker starts downloads for the bundle URLs in its input data and then polls on a
 * Handler until they settle. startWork wraps startSomeWork in a future, and the polling Runnable
 * sets its result. The result is success once every URL's local hash equals its current hash, and
 * failure once nothing is still downloading but a hash differs. It is also failure if an exception
 * is thrown while starting the downloads. Download state is read and written through
 * TaskBundleUtils under the actions manifest key.
 */
package com.garrivik.milestone.home.actions.utils

import android.content.Context
import android.os.Handler
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.google.common.util.concurrent.ListenableFuture
import com.garrivik.milestone.logger.SCLogsManager

class TasksAppsDownloadWorker(appContext: Context, workerParameters: WorkerParameters) : ListenableWorker(appContext, workerParameters) {

    companion object {
        const val DOWNLOAD_URLS = "DOWNLOAD_URLS"

        /**
         * A URL whose response is null counts as downloaded, because both sides of the comparison
         * are null. The loop stops at the first mismatch.
         */
        fun allDownloadsCompleted(appUrls : Array<String>) : Boolean {
            var downloaded = true
            for (appUrl in appUrls) {
                val appResponse = TaskBundleUtils.getAppResponseFromUrl("actions-MANIFEST_BUNDLE_APPS", appUrl)
                if (appResponse?.localHash != appResponse?.currentHash) {
                    downloaded = false
                    break
                }
            }
            return downloaded
        }
    }

    override fun startWork(): ListenableFuture<Result> {
        return CallbackToFutureAdapter.getFuture {
            startSomeWork(it)
            "startSomeAsyncStuff"
        }
    }

    private fun startSomeWork(completer: CallbackToFutureAdapter.Completer<Result>): CallbackToFutureAdapter.Completer<Result> {
        SCLogsManager.getSCLogger().logInfo("Actions App Download Worked Called")
        val downloadUrls = inputData.getStringArray(DOWNLOAD_URLS)
        SCLogsManager.getSCLogger().logInfo("Actions App Download Urls", downloadUrls)
        try {
            // A missing DOWNLOAD_URLS array throws here, and the catch below fails the work.
            for (url in downloadUrls!!) {
                val tasksAppResponse = TaskBundleUtils.getAppResponseFromUrl("actions-MANIFEST_BUNDLE_APPS", url)
                // URLs already marked as downloading are skipped, so they are not restarted. The
                // state is set to true before downloadFile is called.
                if (tasksAppResponse != null && !tasksAppResponse.isDownloading) {
                    TaskBundleUtils.updateDownloadingState("actions", url, true)
                    SCLogsManager.getSCLogger().logInfo(tasksAppResponse.appUrl  + " - Downloading State Updated to true")
                    TaskBundleUtils.downloadFile(
                        applicationContext,
                        "actions",
                        tasksAppResponse.name,
                        tasksAppResponse.appUrl,
                        tasksAppResponse.path,
                        tasksAppResponse.currentHash
                    )
                }
            }
            val startTime = System.currentTimeMillis()
            // startWork runs on the main thread, so this no-argument Handler posts the poll to the
            // main Looper.
            val handler = Handler()
            // Poll until every bundle's local hash matches its current hash, every download has ended, or
            // the worker is stopped
            handler.postDelayed(object: Runnable {
                override fun run() {
                    // When WorkManager stops the worker, polling ends without setting a result.
                    if (isStopped) {
                        handler.removeCallbacks(this)
                        return
                    }
                    val isAllDownloadsCompleted = allDownloadsCompleted(downloadUrls)
                    if (isAllDownloadsCompleted) {
                        handler.removeCallbacks(this)
                        completer.set(Result.success())
                        SCLogsManager.getSCLogger().logError("Waiting for Actions Bundle Download to Complete since - " + (System.currentTimeMillis() - startTime) + " ms")
                    } else if (downloadUrls.none { TaskBundleUtils.getAppResponseFromUrl("actions-MANIFEST_BUNDLE_APPS", it)?.isDownloading == true }) {
                        // Every download has ended, yet a hash still differs, so one of them failed
                        handler.removeCallbacks(this)
                        completer.set(Result.failure())
                    } else {
                        // The check runs again every 500 ms while a download is still running.
                        handler.postDelayed(this, 500L)
                    }
                }
            }, 500L)
        } catch (e: Exception) {
            // An exception while starting downloads fails the work, and no poll is scheduled in
            // that case.
            completer.set(Result.failure())
            SCLogsManager.getSCLogger().logError("Actions Bundle Download Failed ", e.message)
        }
        return completer
    }
}
