/*
 * Finds the bundle URLs that still need fetching for one input web app URL, marks each eligible
 * app as downloading and starts its file download. It then finishes the work only when a polled
 * check reports every download for that URL complete. startWork wraps startSomeWork in a
 * CallbackToFutureAdapter future, so WorkManager waits for the completer to be set, not for
 * startSomeWork to return. Common apps are started first, then the main web app and its relative
 * apps, all written under the app's files/bundle/public directory. Each download is preceded by
 * updateDownloadingState(url, true), and apps whose response already reports isDownloading are
 * skipped.
 */
package com.garrivik.milestone.core.webapps.workers

import android.content.Context
import android.os.Handler

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

import com.google.common.util.concurrent.ListenableFuture
import com.garrivik.milestone.core.webapps.model.DependentAppsResponse
import com.garrivik.milestone.core.webapps.model.WebAppResponse
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.WebAppUtils

class WebAppsDownloadWorker(appContext: Context, workerParameters: WorkerParameters) :
    ListenableWorker(appContext, workerParameters) {
    /**
     * The string returned from the getFuture lambda is only a label for the future; the Result
     * arrives later, when the catch block or the polling Runnable calls completer.set.
     */
    override fun startWork(): ListenableFuture<Result> {
        return CallbackToFutureAdapter.getFuture { completer ->
            startSomeWork(completer)
            "startSomeAsyncStuff"
        }

    }

    /**
     * Returns the completer it was given, which startWork ignores; the method returns after
     * scheduling the first check, long before any download has finished.
     */
    private fun startSomeWork(completer: CallbackToFutureAdapter.Completer<Result>): CallbackToFutureAdapter.Completer<Result> {
        SCLogsManager.getSCLogger().logInfo("Web App Download Worked Called")
        // Example: a dataDir of /data/user/0/pkg gives /data/user/0/pkg/files/bundle/public as the
        // target folder for every download below.
        val bundlePath =
            applicationContext.applicationInfo.dataDir + "/files/bundle/public"

        // A missing key yields null, and that null is passed unchanged to every WebAppUtils lookup
        // and to allDownloadsCompleted.
        val webAppDownloadUrl = inputData.getString("BUNDLE_WEB_APP_URL")
        val allAppDownloadUrls = mutableListOf<String>()
        // At most one main-app URL comes back and it may be null; only a non-null value is added,
        // so the list holds the main app first, then the relative apps.
        val needToDownloadWebAppUrls =
            WebAppUtils.getInstance().getNeedToDownloadWebAppUrls(webAppDownloadUrl)
        if (needToDownloadWebAppUrls != null) {
            allAppDownloadUrls.add(needToDownloadWebAppUrls)
        }
        val needToDownloadRelativeAppUrls =
            WebAppUtils.getInstance().getNeedToDownloadRelativeAppUrls(webAppDownloadUrl)
        allAppDownloadUrls.addAll(needToDownloadRelativeAppUrls)
        val needToDownloadCommonAppUrls =
            WebAppUtils.getInstance().getNeedToDownloadCommonAppUrls(webAppDownloadUrl)
        val finalCommonAppUrls = needToDownloadCommonAppUrls.toTypedArray()
        val finalWebAndRelativeUrls = allAppDownloadUrls.toTypedArray()
        SCLogsManager.getSCLogger().logInfo(
            "Web App Download Url",
            needToDownloadWebAppUrls ?: ""
        )
        SCLogsManager.getSCLogger().logInfo(
            "Relative App Download Urls",
            needToDownloadRelativeAppUrls
        )
        SCLogsManager.getSCLogger().logInfo(
            "Common App Download Urls",
            needToDownloadCommonAppUrls
        )
        try {
            // An app is started only when its lookup is non-null and not already marked
            // downloading, so an app already being fetched is not started twice. Common apps pass
            // name as both the second and third argument of downloadFile.
            for (commonAppUrl in needToDownloadCommonAppUrls) {
                val appResponse =
                    WebAppUtils.getInstance().getCommonAppFromUrl(commonAppUrl)
                if (appResponse != null && !appResponse.isDownloading) {
                    WebAppUtils.getInstance().updateDownloadingState(commonAppUrl, true)
                    SCLogsManager.getSCLogger()
                        .logInfo(appResponse.name + " - Downloading State Updated to true")

                    WebAppUtils.getInstance().downloadFile(
                        bundlePath,
                        appResponse.name,
                        appResponse.name,
                        appResponse.path
                    )
                }
            }
            // This loop covers the main web app and its relative apps, and passes appUrl rather
            // than name as the third argument of downloadFile.
            for (webItem in allAppDownloadUrls) {
                val appResponse =
                    WebAppUtils.getInstance().getWebAppFromUrl(webItem)
                if (appResponse != null && !appResponse.isDownloading) {
                    WebAppUtils.getInstance().updateDownloadingState(webItem, true)
                    SCLogsManager.getSCLogger()
                        .logInfo(appResponse.appUrl + " - Downloading State Updated to true")

                    WebAppUtils.getInstance().downloadFile(
                        bundlePath,
                        appResponse.name,
                        appResponse.appUrl,
                        appResponse.path
                    )
                }
            }
            // Elapsed time since this point is what each polling log line reports.
            val startTime: Long = System.currentTimeMillis()
            // ListenableWorker.startWork is called on the main thread, so this Handler posts to
            // the main looper. It checks every 500 ms, so the fourth check logs about 2000 ms. It
            // stops rescheduling when allDownloadsCompleted returns true or the work is stopped.
            val handler = Handler()
            handler.postDelayed(object : Runnable {
                override fun run() {
                    // When the work is stopped, polling ends here without setting any Result on
                    // the completer.
                    if (isStopped) {
                        handler.removeCallbacks(this)
                        return
                    }
                    SCLogsManager.getSCLogger()
                        .logError("Waiting for Download to Complete since - " + (System.currentTimeMillis() - startTime) + " ms")
                    // Completion is checked against the original input URL, not against the lists
                    // built above.
                    if (WebAppUtils.getInstance().allDownloadsCompleted(webAppDownloadUrl)) {
                        handler.removeCallbacks(this)
                        completer.set(Result.success())
                    } else {
                        handler.postDelayed(this, 500)
                    }
                }
            }, 500)
        } catch (exception: java.lang.Exception) {
            // Only failures thrown while collecting URLs, marking and starting downloads or
            // scheduling the first check reach this catch; the Runnable runs later on the looper,
            // outside this try.
            completer.set(Result.failure())
            SCLogsManager.getSCLogger().logError("Bundle Download Failed ", exception.message)
        }
        return completer
    }
}
