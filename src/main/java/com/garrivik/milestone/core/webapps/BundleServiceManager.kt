/*
 * Fetches a JSON build manifest from the server URL and path stored in preferences and applies it
 * only when its version differs from the one saved locally. Each entry point builds a Retrofit
 * client with a Gson converter, enqueues the request and returns at once, so all work happens
 * later in the callback. The stored version keys are the shared state: they are written only after
 * the manifest has been parsed and saved, so a failed parse leaves the old version and the next
 * call tries again. callTasksManifest also checks the bridge version, posts
 * TasksManifestDownloadEvent before and on failure, and starts the bundle download.
 */
package com.garrivik.milestone.core.webapps

import android.content.Context

import com.google.gson.Gson
import com.garrivik.milestone.core.webapps.model.BundleManifestResponse
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.TasksManifestDownloadEvent
import com.garrivik.milestone.home.actions.utils.TaskBundleUtils
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.WebAppUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Wrapper class for making apis calls that are bundle-related
 *
 */

class BundleServiceManager {
    companion object {

        /**
         * Apis call to get manifest data for apps deployed on brand server
         *
         */
        @JvmStatic
        fun callBundleManifest() {
            val vanityUrl = PreferenceManager.getServerURL()
            val vanityPath = PreferenceManager.getServerPath()

            if (vanityUrl == null || vanityPath == null) {
                SCLogsManager.getSCLogger().logWarn("Vanity url and/or path not found. Not calling manifest")
                return
            }

            val retrofit = Retrofit.Builder()
                .baseUrl(vanityUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()

            val webBundleManifestService = retrofit.create<WebBundleManifestService>(WebBundleManifestService::class.java)

            // The template only appends a fixed suffix, so a stored path of "/brand" gives
            // "/brand/apps/build-manifest", resolved against vanityUrl.
            val url = "$vanityPath${"/apps/build-manifest"}"
            val manifestData = webBundleManifestService.getManifestData(url)

            // enqueue runs the call asynchronously; callBundleManifest returns before any of the
            // checks below run.
            manifestData.enqueue(object : Callback<BundleManifestResponse> {
                override fun onResponse(call: Call<BundleManifestResponse>, response: Response<BundleManifestResponse>) {
                    try {
                        if (!response.isSuccessful) {
                            SCLogsManager.getSCLogger().logInfo("Bundle Manifest Response Unsuccessful Response Code  ", response.code())
                            return
                        }
                        // A successful response with no body ends the call silently and leaves the
                        // stored version untouched.
                        val manifestResponse = response.body() ?: return
                        val localVersion = PreferenceManager.getString("WEB_APP_BUNDLE_MANIFEST_VERSION", "")
                        val deployedVersion = manifestResponse.version

                        SCLogsManager.getSCLogger().logInfo("WebApp - Local Version " + localVersion +
                                " | Server Deployed Version " + deployedVersion)

                        // An empty stored version means no manifest was applied yet, so the check
                        // is skipped. Any mismatch, older or newer, is treated as a new
                        // deployment: local "1.4" against server "1.3" still reparses.
                        if (!ObjectHelper.isEmpty(localVersion)) {
                            if (deployedVersion == localVersion) {
                                //Same version deployed.
                                return
                            }
                        }
                        // The version is saved last, so if any parse or save step throws, the old
                        // version stays and the next call repeats the whole sequence.
                        try {
                            WebAppUtils.getInstance().parseWebAppsResponse(manifestResponse)
                            WebAppUtils.getInstance().parseCommonAppsResponse(manifestResponse)
                            WebAppUtils.getInstance().saveManifestResponse(Gson().toJson(manifestResponse))
                            PreferenceManager.saveString("WEB_APP_BUNDLE_MANIFEST_VERSION", deployedVersion)
                        } catch (e: Exception) {
                            SCLogsManager.getSCLogger().logError(e.message.toString())
                        }
                    } catch (e: Exception) {
                        // The outer catch covers failures outside the inner block, such as reading
                        // preferences or logging.
                        SCLogsManager.getSCLogger().logWarn(e)
                    }
                }

                // Transport failures are only logged; nothing is retried here.
                override fun onFailure(call: Call<BundleManifestResponse>, throwable: Throwable) {
                    SCLogsManager.getSCLogger().logError("Bundle Manifest ", throwable.message)
                }
            })
        }

        /**
         * Apis call to get manifest data for apps deployed on brand server
         *
         * @param applicationContext application context
         */
        @JvmStatic
        fun callTasksManifest(applicationContext:Context) {
            // When bundles are forced from local storage, no request is made at all.
            if (PreferenceManager.isForceBundleFromLocal()){
                return
            }

            SCLogsManager.getSCLogger().logInfo("Calling Task Bundle Manifest API")
            val vanityUrl = PreferenceManager.getServerURL()
            val vanityPath = PreferenceManager.getServerPath()

            if (vanityUrl == null || vanityPath == null) {
                SCLogsManager.getSCLogger().logWarn("Vanity url and/or path not found. Not calling manifest")
                return
            }
            // Prefixes both preference keys, giving "actions-MANIFEST_DEPLOYED_VERSION" and
            // "actions-MANIFEST_BRIDGE_VERSION", and names the folder TaskBundleUtils works in.
            val rootFolder = "actions"
            val retrofit = Retrofit.Builder()
                .baseUrl(vanityUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()

            val webBundleManifestService = retrofit.create<WebBundleManifestService>(WebBundleManifestService::class.java)
            val url = "$vanityPath${"/web/build-manifest"}"
            val manifestData = webBundleManifestService.getManifestData(url)

            manifestData.enqueue(object : Callback<BundleManifestResponse> {
                override fun onResponse(call: Call<BundleManifestResponse>, response: Response<BundleManifestResponse>) {
                    try {
                        if (!response.isSuccessful) {
                            SCLogsManager.getSCLogger().logInfo("Bundle Manifest Response Unsuccessful Response Code ", response.code())
                            return
                        }
                        val manifestResponse = response.body() ?: return

                        val localVersion = PreferenceManager.getString(rootFolder + "-MANIFEST_DEPLOYED_VERSION", "")
                        val deployedVersion = manifestResponse.version

                        // A missing key reads as 0, which the bridge check below treats as a
                        // reason to stop.
                        val localBundleVersion = PreferenceManager.getInt(rootFolder + "-MANIFEST_BRIDGE_VERSION",0)
                        val updatedBundleVersion = manifestResponse.bridgeVersion

                        SCLogsManager.getSCLogger().logInfo(rootFolder + " - Local Version " + localVersion +
                                " | Server Deployed Version " + manifestResponse.version)

                        if (!ObjectHelper.isEmpty(localVersion)) {
                            if (deployedVersion == localVersion) {
                                //Same version deployed.
                                return
                            }
                        }

                        // With a stored value of 3, a manifest with bridge version 4 stops here,
                        // while 3 or lower goes on to the download.
                        if(localBundleVersion == 0 || localBundleVersion < updatedBundleVersion){
                            // Skip bundles whose bridge version is unknown locally or newer than the local one.
                            return
                        }

                        try {
                            SCLogsManager.getSCLogger().logInfo("Started downloading latest task bundle")
                            // The false event is posted before any parsing, and the true event is
                            // posted from the catch below if a step fails.
                            BusProvider.getInstance().post(TasksManifestDownloadEvent(false))

                            TaskBundleUtils.parseAppsResponse(rootFolder, manifestResponse)
                            TaskBundleUtils.parseDependentAppsResponse(rootFolder, manifestResponse)
                            TaskBundleUtils.saveManifestResponse(applicationContext, rootFolder, Gson().toJson(manifestResponse))

                            // Both keys are written after parsing and saving succeed but before
                            // startBundleDownload runs.
                            PreferenceManager.saveString(rootFolder + "-MANIFEST_DEPLOYED_VERSION", deployedVersion)
                            PreferenceManager.saveInt(rootFolder + "-MANIFEST_BRIDGE_VERSION", updatedBundleVersion)

                            TaskBundleUtils.startBundleDownload(applicationContext, manifestResponse)
                        } catch (e: Exception) {
                            SCLogsManager.getSCLogger().logError(e.message.toString())
                            BusProvider.getInstance().post(TasksManifestDownloadEvent(true))
                        }
                    } catch (e: Exception) {
                        SCLogsManager.getSCLogger().logWarn(e)
                    }
                }

                // Only logs; no TasksManifestDownloadEvent is posted on this path.
                override fun onFailure(call: Call<BundleManifestResponse>, throwable: Throwable) {
                    SCLogsManager.getSCLogger().logError(rootFolder + " - Bundle Manifest ", throwable.message)
                }
            })
        }
    }
}
