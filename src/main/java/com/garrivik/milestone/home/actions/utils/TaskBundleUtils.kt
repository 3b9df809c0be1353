/*
 * Keeps an on-device copy of a web bundle that ships in the APK assets, and tracks a hash for each
 * app in preferences so that downloaded updates can be applied. copyBundleToDevice compares the
 * version in the assets build-manifest.json with the device copy. When the device copy is missing
 * or older, it replaces the folder, copies the assets, unpacks the top-level zips, and records
 * versions and app maps in preferences. startBundleDownload picks the stored apps whose localHash
 * differs from currentHash and hands their URLs to a WorkManager job, and downloadFile fetches one
 * app zip, unpacks it and marks its hash current. Shared state is the set of preference keys
 * "<rootFolderName>-<suffix>" and the file files/bundle/<rootFolderName>/build-manifest.json under
 * the app data directory.
 */
package com.garrivik.milestone.home.actions.utils

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garrivik.milestone.app_usage.DataTracker
import com.garrivik.milestone.core.webapps.WebBundleManifestService
import com.garrivik.milestone.core.webapps.model.BundleManifestResponse
import com.garrivik.milestone.core.webapps.model.DependentAppsResponse
import com.garrivik.milestone.core.webapps.model.WebAppResponse
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.TasksManifestDownloadEvent
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.WebAppUtils
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

/**
 * Holds no instance state; every member sits in the companion, and all persistent data lives in
 * files under the bundle path and in PreferenceManager.
 */
class TaskBundleUtils {
    companion object {
        /**
         * Used as the rootFolderName whenever startBundleDownload builds its preference key, so it
         * yields "actions-MANIFEST_BUNDLE_APPS".
         */
        const val TASKS_ASSETS_FOLDER_NAME = "actions"
        /**
         * Each suffix below is joined to a root folder name with a hyphen, for example
         * "actions-MANIFEST_DEPLOYED_VERSION"; APP_CURRENT_HASH is instead prefixed with a
         * lowercased app name.
         */
        const val MANIFEST_DEPLOYED_VERSION = "MANIFEST_DEPLOYED_VERSION"
        const val MANIFEST_BRIDGE_VERSION = "MANIFEST_BRIDGE_VERSION"
        const val MANIFEST_BUNDLE_APPS = "MANIFEST_BUNDLE_APPS"
        const val MANIFEST_BUNDLE_DEPENDANT_APPS = "MANIFEST_BUNDLE_DEPENDANT_APPS"
        const val APP_CURRENT_HASH = "APP_CURRENT_HASH"

        /**
         * Resolves to dataDir/files/bundle, the same directory that loadJSONFromFileSystem reaches
         * through relative "files/bundle/..." paths, so both forms must change together.
         */
        @JvmStatic
        fun getBundleDeviceBasePath(applicationContext: Context): String =
            applicationContext.applicationInfo.dataDir + "/files/bundle"

        /**
         * Entry point for installing a bundle from assets; any exception from the copy is caught
         * and only logged, so callers get no failure signal.
         */
        @JvmStatic
        fun copyBundleToDevice(applicationContext: Context, rootFolderName: String) {
            try {
                // On first run the folder is absent, so the bundle is written without a version
                // check.
                if (bundleFolderExistsOnDevice(
                        getBundleDeviceBasePath(applicationContext), rootFolderName
                    )
                ) {
                    // True when the device manifest is unreadable or older than the one in assets;
                    // see isBundleUpdateAvailable.
                    val isNewVersionAvailable =
                        isBundleUpdateAvailable(applicationContext, rootFolderName)
                    SCLogsManager.getSCLogger().logInfo(
                        "${
                            rootFolderName.replaceFirstChar {
                                if (it.isLowerCase()) it.titlecase(
                                    Locale.getDefault()
                                ) else it.toString()
                            }
                        } Bundle Update Available ", isNewVersionAvailable
                    )
                    // An equal or newer device version leaves files and preferences untouched.
                    if (isNewVersionAvailable) writeBundleToDevice(
                        applicationContext,
                        rootFolderName
                    )
                } else {
                    writeBundleToDevice(applicationContext, rootFolderName)
                }
            } catch (ex: Exception) {
                // Reached when copyBundleFromAssets rethrows, after it has already deleted the
                // device manifest, so the next call sees local version 0 and copies again.
                SCLogsManager.getSCLogger().logError(
                    "${
                        rootFolderName.replaceFirstChar {
                            if (it.isLowerCase()) it.titlecase(
                                Locale.getDefault()
                            ) else it.toString()
                        }
                    } Bundle Copying Failed ", ex
                )
            }
        }

        /**
         * File.list returns null when the base directory does not exist yet, which yields false;
         * the name match ignores case, so "Actions" and "actions" both count.
         */
        private fun bundleFolderExistsOnDevice(
            bundlePath: String,
            rootFolderName: String
        ): Boolean = File(bundlePath).list()?.any { folder ->
            rootFolderName.equals(folder, true)
        } ?: false

        /**
         * Reads both manifests on each call. Example: assets 120 and device 0 gives true; assets
         * 120 and device 119 gives true; 120 against 120 gives false; an unreadable assets
         * manifest gives 0, so against device 5 it returns false.
         */
        private fun isBundleUpdateAvailable(
            applicationContext: Context,
            rootFolderName: String
        ): Boolean {
            val assetsVersion = getAssetsBundleVersion(
                applicationContext,
                "$rootFolderName/build-manifest.json"
            )
            val localVersion = getDeviceBundleVersion(
                applicationContext,
                "files/bundle/$rootFolderName/build-manifest.json"
            )
            // A local version of 0 means no readable device manifest, since every read failure
            // falls back to 0.
            return localVersion == 0L ||
                assetsVersion > localVersion
        }

        /**
         * Reads the integer "bridgeVersion"; when the loader returns "", the JSONObject
         * constructor throws JSONException, and the result stays 0.
         */
        private fun getAssetsBundleBridgeVersion(
            applicationContext: Context,
            assetsPath: String
        ): Int {
            var version = 0
            try {
                val json = JSONObject(
                    loadJSONFromAsset(
                        applicationContext,
                        assetsPath
                    )
                )
                // getInt also accepts a numeric string, but a missing key throws JSONException and
                // leaves the default of 0.
                version = json.getInt("bridgeVersion")
            } catch (ex: JSONException) {
                SCLogsManager.getSCLogger().logError("Asset Bridge Version ", ex.message)
            }
            SCLogsManager.getSCLogger().logInfo("Asset Bridge Version ", version.toString())
            return version
        }

        /**
         * "version" is stored as a string and converted with toLong; a non-numeric string throws
         * NumberFormatException, which this catch does not handle, so it goes up to the caller.
         */
        private fun getAssetsBundleVersion(
            applicationContext: Context,
            assetsPath: String
        ): Long {
            var version = 0L
            try {
                val json = JSONObject(
                    loadJSONFromAsset(
                        applicationContext,
                        assetsPath
                    )
                )
                version = json.getString("version").toLong()
            } catch (ex: JSONException) {
                SCLogsManager.getSCLogger().logError("Asset Bundle Version ", ex.message)
            }
            SCLogsManager.getSCLogger().logInfo("Asset Bundle Version ", version.toString())
            return version
        }

        /**
         * Same parsing as getAssetsBundleVersion, but reads from the device path relative to the
         * app data directory.
         */
        private fun getDeviceBundleVersion(applicationContext: Context, localPath: String): Long {
            var version = 0L
            try {
                val json = JSONObject(loadJSONFromFileSystem(applicationContext, localPath))
                version = json.getString("version").toLong()
            } catch (ex: JSONException) {
                SCLogsManager.getSCLogger().logError("Local Bundle Version ", ex.message)
            }
            SCLogsManager.getSCLogger().logInfo("Local Bundle Version ", version.toString())
            return version
        }

        /**
         * Any failure to open or read the asset is logged and returns "", which callers turn into
         * a JSONException and then a version of 0.
         */
        private fun loadJSONFromAsset(applicationContext: Context, assetsPath: String): String {
            var json = ""
            try {
                val stream = applicationContext.assets.open(assetsPath)
                // The buffer is sized from available() and filled with a single read before it is
                // decoded as UTF-8.
                val size = stream.available()
                val buffer = ByteArray(size)
                stream.read(buffer)
                stream.close()
                json = String(buffer, Charsets.UTF_8)
            } catch (ex: Exception) {
                SCLogsManager.getSCLogger().logError("Loading Manifest from Assets ", ex.message)
            }
            return json
        }

        /**
         * Resolves intPath against the app data directory; a missing file returns "" without
         * logging, and other errors are logged and also return "".
         */
        private fun loadJSONFromFileSystem(applicationContext: Context, intPath: String): String {
            var json = ""

            try {
                val file = File(applicationContext.applicationInfo.dataDir, intPath)
                if (file.exists()) {
                    val stream = FileInputStream(file)
                    val size = stream.available()
                    val buffer = ByteArray(size)
                    stream.read(buffer)
                    stream.close()
                    json = String(buffer, Charsets.UTF_8)
                }
            } catch (ex: Exception) {
                SCLogsManager.getSCLogger().logError("Loading Manifest from Local ", ex.message)
            }
            return json
        }

        /**
         * Preferences are updated only when the copy completes, because copyBundleFromAssets
         * rethrows on failure and skips the call to updatePreferences.
         */
        private fun writeBundleToDevice(applicationContext: Context, rootFolderName: String) {
            val startTime = System.currentTimeMillis()
            copyBundleFromAssets(applicationContext, rootFolderName)
            SCLogsManager.getSCLogger().logInfo(
                "${
                    rootFolderName.replaceFirstChar {
                        if (it.isLowerCase()) it.titlecase(
                            Locale.getDefault()
                        ) else it.toString()
                    }
                } Bundle Copying Time Taken in Millis",
                System.currentTimeMillis() - startTime
            )
            updatePreferences(applicationContext, rootFolderName)
        }

        /**
         * Deletes the old folder first so that files from an earlier version do not survive, then
         * copies the assets tree, then unpacks the zips that sit directly in the root folder.
         */
        private fun copyBundleFromAssets(applicationContext: Context, rootFolderName: String) {
            try {
                val isFolderExists = bundleFolderExistsOnDevice(
                    getBundleDeviceBasePath(applicationContext), rootFolderName
                )
                val file = File(getBundleDeviceBasePath(applicationContext), rootFolderName)
                // Whether a leftover folder is present is checked before deleting it.
                if (isFolderExists) deleteFile(file)
                copyRecursively(applicationContext, rootFolderName, file)
                // Called without an extract path, so each "x.zip" is unpacked into a sibling
                // folder "x" and the zip is then deleted.
                unzipFiles(getBundleDeviceBasePath(applicationContext) + "/" + rootFolderName)
            } catch (ex: Exception) {
                SCLogsManager.getSCLogger()
                    .logError("Copying Actions Bundle from Assets  ", ex.message)
                // Removing the device manifest forces getDeviceBundleVersion to return 0, so the
                // next copyBundleToDevice retries the copy.
                File(getBundleDeviceBasePath(applicationContext), "$rootFolderName/build-manifest.json").delete()
                throw ex
            }
        }

        /**
         * The versions come from the assets manifest, but the app lists come from the device copy,
         * which copyBundleFromAssets has just written.
         */
        private fun updatePreferences(applicationContext: Context, rootFolderName: String) {
            try {
                val assetsVersion =
                    getAssetsBundleVersion(
                        applicationContext,
                        "$rootFolderName/build-manifest.json"
                    )
                // Stored under "<root>-MANIFEST_DEPLOYED_VERSION"; an unreadable assets manifest
                // stores 0.
                PreferenceManager.saveLong("$rootFolderName-$MANIFEST_DEPLOYED_VERSION", assetsVersion)
                val bridgeVersion =
                    getAssetsBundleBridgeVersion(
                        applicationContext,
                        "$rootFolderName/build-manifest.json"
                    )
                PreferenceManager.saveInt("$rootFolderName-$MANIFEST_BRIDGE_VERSION", bridgeVersion)
                // An empty or missing device manifest makes this constructor throw JSONException,
                // which skips both app maps and is logged below.
                val manifestResponse = JSONObject(
                    loadJSONFromFileSystem(
                        applicationContext,
                        "files/bundle/$rootFolderName/build-manifest.json"
                    )
                )
                val blackBoxResponse =
                    Gson().fromJson(manifestResponse.toString(), BundleManifestResponse::class.java)
                // Apps and dependent folders are merged into their preference maps one after the
                // other, each through its own key.
                blackBoxResponse?.let {
                    parseAppsResponse(rootFolderName, it)
                    parseDependentAppsResponse(rootFolderName, it)
                }
            } catch (ex: JSONException) {
                SCLogsManager.getSCLogger()
                    .logError("$rootFolderName Local Manifest Parsing Failed ", ex.message)
            }
            SCLogsManager.getSCLogger().logError("$rootFolderName - Preferences are updated")
        }

        /**
         * Rebuilds the stored app map from the manifest and keeps an earlier localHash when the
         * same appUrl was already stored. Example: stored localHash "a" and a new currentHash "b"
         * keeps "a", so the app now differs and startBundleDownload picks it. A new app gets
         * localHash equal to currentHash. Apps missing from the manifest drop out, because the
         * whole map is replaced.
         */
        fun parseAppsResponse(
            rootFolderName: String,
            bundleManifestResponse: BundleManifestResponse
        ) {
            val appsHashMap = HashMap<String, WebAppResponse>()
            for (item in bundleManifestResponse.apps) {
                // Each call reads and deserializes the whole stored map again, so the lookups
                // always see the values from before this merge.
                val oldResponse = getAppResponseFromUrl(
                    "$rootFolderName-$MANIFEST_BUNDLE_APPS",
                    item.appUrl
                )
                if (oldResponse != null) {
                    item.localHash = oldResponse.localHash
                } else {
                    item.localHash = item.currentHash
                }
                // Keyed by appUrl, so a repeated appUrl in the manifest keeps only its last entry.
                appsHashMap[item.appUrl] = item
            }
            saveAppsBundle("$rootFolderName-$MANIFEST_BUNDLE_APPS", appsHashMap)
        }

        /**
         * Returns null when nothing is stored under key or when appUrl is null; otherwise it
         * returns the entry for that exact appUrl, or null.
         */
        fun getAppResponseFromUrl(key: String, appUrl: String?): WebAppResponse? {
            val assetBuddyApps = getAppsBundle(key)
            return if (assetBuddyApps.isNotEmpty() && appUrl != null) {
                assetBuddyApps[appUrl]
            } else null
        }

        /**
         * Deserializes a preference JSON string into a map keyed by appUrl; an empty or missing
         * string gives a new empty map.
         */
        private fun getAppsBundle(assetBuddyBundle: String): HashMap<String, WebAppResponse> {
            var appsBundle = HashMap<String, WebAppResponse>()
            val appsBundleString = PreferenceManager.getString(assetBuddyBundle, "")
            if (TextUtils.isEmpty(appsBundleString)) {
                return appsBundle
            }
            val appsBundleMapType = object :
                TypeToken<HashMap<String, WebAppResponse?>?>() {}.type
            appsBundle = Gson().fromJson(
                appsBundleString,
                appsBundleMapType
            )
            return appsBundle
        }

        /**
         * Serializes the whole map and overwrites the preference value, so callers must pass the
         * complete map and not only the changed entries.
         */
        private fun saveAppsBundle(
            assetBuddyBundle: String,
            appListHashMap: HashMap<String, WebAppResponse>
        ) {
            val jsonElement = Gson().toJson(appListHashMap)
            PreferenceManager.saveString(assetBuddyBundle, jsonElement)
        }

        /**
         * Same merge as parseAppsResponse for dependentFolders, keyed by folder name and stored
         * under "<root>-MANIFEST_BUNDLE_DEPENDANT_APPS".
         */
        fun parseDependentAppsResponse(
            rootFolderName: String,
            bundleManifestResponse: BundleManifestResponse
        ) {
            val dependentAppsHashMap = HashMap<String, DependentAppsResponse>()
            for (item in bundleManifestResponse.dependentFolders) {
                val oldResponse = getDependentAppFromUrl(
                    "$rootFolderName-$MANIFEST_BUNDLE_DEPENDANT_APPS", item.name
                )
                if (oldResponse != null) {
                    item.localHash = oldResponse.localHash
                } else {
                    item.localHash = item.currentHash
                }
                dependentAppsHashMap[item.name] = item
            }
            saveDependentAppsBundle(
                "$rootFolderName-$MANIFEST_BUNDLE_DEPENDANT_APPS",
                dependentAppsHashMap
            )
        }

        /**
         * Looks up a dependent folder by its name; it returns null when the stored map is empty or
         * name is null.
         */
        private fun getDependentAppFromUrl(
            assetBuddyDependentAppsBundle: String,
            name: String?
        ): DependentAppsResponse? {
            val dependentApps = getDependentAppsBundle(assetBuddyDependentAppsBundle)
            return if (dependentApps.isNotEmpty() && name != null) {
                dependentApps[name]
            } else null
        }

        /**
         * Mirrors getAppsBundle for dependent folders; an empty preference gives an empty map.
         */
        private fun getDependentAppsBundle(assetBuddyBundle: String): HashMap<String, DependentAppsResponse> {
            var dependentAppsBundle = HashMap<String, DependentAppsResponse>()
            val dependentAppsBundleString = PreferenceManager.getString(assetBuddyBundle, "")
            if (TextUtils.isEmpty(dependentAppsBundleString)) {
                return dependentAppsBundle
            }
            val dependentAppsBundleMapType = object :
                TypeToken<HashMap<String, DependentAppsResponse?>?>() {}.type
            dependentAppsBundle = Gson().fromJson(
                dependentAppsBundleString,
                dependentAppsBundleMapType
            )
            return dependentAppsBundle
        }

        private fun saveDependentAppsBundle(
            assetBuddyDependentAppsBundle: String,
            dependentAppsListHashMap: HashMap<String, DependentAppsResponse>
        ) {
            val jsonElement = Gson().toJson(dependentAppsListHashMap)
            PreferenceManager.saveString(assetBuddyDependentAppsBundle, jsonElement)
        }

        /**
         * Overwrites the device manifest with response, creating the parent folders first when
         * needed. The child path's leading slash still resolves under the bundle base path, and
         * errors are logged but not thrown.
         */
        fun saveManifestResponse(
            applicationContext: Context,
            rootFolderName: String,
            response: String
        ) {
            try {
                val file = File(
                    getBundleDeviceBasePath(applicationContext), "/$rootFolderName/build-manifest.json"
                )
                if (!file.exists()) {
                    file.parentFile?.mkdirs()
                    file.createNewFile()
                }
                val outputStream = FileOutputStream(file)
                outputStream.write(response.toByteArray())
                outputStream.close()
            } catch (ex: Exception) {
                SCLogsManager.getSCLogger()
                    .logError("$rootFolderName - Saving Manifest Response Failed ", ex.message)
            }
        }

        /**
         * Takes only apps already stored under the "actions" key; the incoming manifest supplies
         * the appUrl list, while the hashes come from the stored entries. Example: stored
         * localHash "h1" and currentHash "h2" puts that appUrl in the list. When nothing differs,
         * it posts the event at once and never enqueues any work.
         */
        fun startBundleDownload(
            applicationContext: Context,
            bundleManifestResponse: BundleManifestResponse
        ) {
            var tasksAppUrls = arrayOf<String>()
            for (item in bundleManifestResponse.apps) {
                val oldResponse =
                    getAppResponseFromUrl("$TASKS_ASSETS_FOLDER_NAME-$MANIFEST_BUNDLE_APPS", item.appUrl)
                if (oldResponse != null && oldResponse.localHash != oldResponse.currentHash) {
                    // += on an Array builds a new array each time, so tasksAppUrls is reassigned
                    // rather than grown in place.
                    tasksAppUrls += oldResponse.appUrl
                }
            }
            if (tasksAppUrls.isEmpty()) {
                BusProvider.getInstance().post(TasksManifestDownloadEvent(true))
                return
            }
            // Marks a download in progress before enqueueing; the observer below clears the flag
            // when the work reaches SUCCEEDED or FAILED.
            PreferenceManager.saveBoolean(
                "IS_BUNDLE_DOWNLOADING",
                true
            )
            runOnWorkerThread(
                applicationContext,
                tasksAppUrls
            ) { observe ->
                SCLogsManager.getSCLogger()
                    .logInfo("Web Apps Download Callback Work State  ", observe.state.name)
                if (observe.state === WorkInfo.State.SUCCEEDED) {
                    // A SUCCEEDED work state does not by itself mean every app downloaded; this
                    // check only chooses the log message, and both branches clear the flag and
                    // post the same event.
                    if (TasksAppsDownloadWorker.allDownloadsCompleted(
                            tasksAppUrls
                        )
                    ) {
                        SCLogsManager.getSCLogger()
                            .logInfo("Downloading All Actions Apps Completed")
                    } else {
                        SCLogsManager.getSCLogger()
                            .logInfo("Downloading All Actions Apps Failed")
                    }
                    PreferenceManager.saveBoolean(
                        "IS_BUNDLE_DOWNLOADING",
                        false
                    )
                    BusProvider.getInstance().post(TasksManifestDownloadEvent(true))
                } else if (observe.state === WorkInfo.State.FAILED) {
                    SCLogsManager.getSCLogger()
                        .logInfo("Downloading All Actions Apps Failed")
                    PreferenceManager.saveBoolean(
                        "IS_BUNDLE_DOWNLOADING",
                        false
                    )
                    BusProvider.getInstance().post(TasksManifestDownloadEvent(true))
                }
            }
        }

        /**
         * Enqueues one TasksAppsDownloadWorker job and passes the URLs under the "DOWNLOAD_URLS"
         * input key; with no observer, the work runs unobserved.
         */
        private fun runOnWorkerThread(
            applicationContext: Context,
            downloadUrls: Array<String>,
            observer: Observer<WorkInfo>? = null
        ) {
            val workManager = WorkManager.getInstance(applicationContext)

            // pass the downloadUrls as input
            val inputData = Data.Builder()
                .putStringArray("DOWNLOAD_URLS", downloadUrls)
                .build()

            val workRequest = OneTimeWorkRequest.Builder(TasksAppsDownloadWorker::class.java)
                .setInputData(inputData)
                .build()
            workManager.enqueue(workRequest)
            val observe = workManager.getWorkInfoByIdLiveData(workRequest.id)
            // observeForever has no lifecycle owner, so the observer is removed here once the work
            // reaches a finished state; until then it receives every state change. LiveData
            // requires this call on the main thread.
            observer?.let {
                observe.observeForever(object : Observer<WorkInfo> {
                    override fun onChanged(value: WorkInfo) {
                        it.onChanged(value)
                        if (value.state.isFinished) observe.removeObserver(this)
                    }
                })
            }
        }

        /**
         * Sets isDownloading on the entry for appUrl, searching the app map first and then the
         * dependent map, where appUrl is matched against folder names. It saves only the map that
         * held the entry and returns after the first match; when nothing matches, nothing is
         * written.
         */
        fun updateDownloadingState(
            rootFolderName: String,
            appUrl: String?,
            isDownloading: Boolean
        ) {
            if (appUrl == null || TextUtils.isEmpty(appUrl)) return
            var assetBuddyApps = getAppsBundle("$rootFolderName-$MANIFEST_BUNDLE_APPS")
            if (assetBuddyApps.isNotEmpty()) {
                var appResponse = assetBuddyApps[appUrl]
                // Removing the key and putting it back under the same key gives the same map as a
                // plain overwrite; the whole map is then saved again.
                appResponse?.let {
                    assetBuddyApps.remove(appUrl)
                    appResponse = it
                    appResponse!!.isDownloading = isDownloading
                    assetBuddyApps[appUrl] = appResponse!!
                    saveAppsBundle("$rootFolderName-$MANIFEST_BUNDLE_APPS", assetBuddyApps)
                    return
                }
            }
            var dependentApps =
                getDependentAppsBundle("$rootFolderName-$MANIFEST_BUNDLE_DEPENDANT_APPS")
            if (dependentApps.isNotEmpty()) {
                var appResponse = dependentApps[appUrl]
                appResponse?.let {
                    dependentApps.remove(appUrl)
                    appResponse = it
                    appResponse!!.isDownloading = isDownloading
                    dependentApps[appUrl] = appResponse!!
                    saveDependentAppsBundle("$rootFolderName-$MANIFEST_BUNDLE_DEPENDANT_APPS", dependentApps)
                    return
                }
            }
        }

        /**
         * Downloads one app zip to <base>/<root>/<appName>/<appName>.zip, then unpacks it and
         * records its hash. The server URL and path must both be stored in preferences, though
         * only the URL is used as the Retrofit base. The call is asynchronous, and every outcome
         * clears the app's downloading flag.
         */
        fun downloadFile(
            applicationContext: Context,
            rootFolderName: String,
            appName: String,
            appUrl: String,
            appDownloadUrl: String,
            appCurrentHash: String
        ) {
            SCLogsManager.getSCLogger().logInfo("Download App Name  ", appName)
            SCLogsManager.getSCLogger().logInfo("Download App Url  ", appUrl)
            SCLogsManager.getSCLogger().logInfo("Download App Path  ", appDownloadUrl)
            val vanityUrl: String? = PreferenceManager.getServerURL()
            val vanityPath: String? = PreferenceManager.getServerPath()
            if (vanityUrl == null || vanityPath == null) {
                SCLogsManager.getSCLogger().logWarn("Vanity url and/or path not found. Not calling manifest")
                return
            }
            // A new Retrofit instance is built for each download, using the stored server URL as
            // its base.
            val downloadService: WebBundleManifestService = Retrofit.Builder()
                .baseUrl(vanityUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(WebBundleManifestService::class.java)
            val call = downloadService.downloadZip(appDownloadUrl)

            val baseDownloadPath = getBundleDeviceBasePath(applicationContext) +
                "/" + rootFolderName
            call.enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(
                    call: Call<ResponseBody?>,
                    response: Response<ResponseBody?>
                ) {
                    // Retrofit gives a null body() for non-2xx responses, so this branch covers
                    // HTTP errors as well as empty bodies.
                    if (response.body() != null) {
                        SCLogsManager.getSCLogger().logInfo("$appUrl - Download Successful")
                        val inputStream: InputStream = response.body()!!.byteStream()
                        writeFileToDisk(
                            inputStream,
                            "$baseDownloadPath/$appName",
                            "$appName.zip"
                        )
                        // writeFileToDisk does not throw; it deletes the partial file on
                        // IOException, so checking that the file exists is how a failed write is
                        // detected here.
                        if (!File("$baseDownloadPath/$appName", "$appName.zip").exists()) {
                            SCLogsManager.getSCLogger().logError("$appUrl - Writing File to Disk Failed")
                            updateDownloadingState(
                                rootFolderName,
                                appUrl,
                                false
                            )
                            return
                        }
                        SCLogsManager.getSCLogger().logInfo("$appUrl - Writing File to Disk Completed")

                        // The steps run in order: write the zip, unpack it, clear the downloading
                        // flag, mark the hash current, delete the zip, then store the hash. The
                        // hash is marked current only after unpacking succeeds.
                        if (!WebAppUtils.getInstance().unpackZip("$baseDownloadPath/$appName", "$appName.zip")) {
                            // After a failed unpack only the downloading flag is cleared;
                            // localHash keeps its old value, so the app still counts as out of
                            // date.
                            updateDownloadingState(
                                rootFolderName,
                                appUrl,
                                false
                            )
                            return
                        }
                        SCLogsManager.getSCLogger().logInfo("$appUrl - UnPacking the Zip Completed")
                        updateDownloadingState(
                            rootFolderName,
                            appUrl,
                            false
                        )
                        SCLogsManager.getSCLogger().logInfo("$appUrl - Downloading State Updated to false")
                        updateHashValue(
                            applicationContext,
                            rootFolderName,
                            appUrl
                        )
                        SCLogsManager.getSCLogger().logInfo("$appUrl - Hash Value Updated")
                        deleteFile("$baseDownloadPath/$appName", "$appName.zip")
                        SCLogsManager.getSCLogger().logInfo("$appUrl - Zip Deleted")
                        // The key uses the lowercased app name with Locale.US, so "Tasks" becomes
                        // "tasks-APP_CURRENT_HASH" and the key stays the same whatever the device
                        // locale.
                        PreferenceManager.saveString(
                            "${appName.lowercase(Locale.US)}-$APP_CURRENT_HASH",
                            appCurrentHash
                        )
                    } else {
                        SCLogsManager.getSCLogger().logError("$appUrl - Download Failed")
                        SCLogsManager.getSCLogger().logError("Response from server : $response")
                        updateDownloadingState(
                            rootFolderName,
                            appUrl,
                            false
                        )
                        SCLogsManager.getSCLogger().logInfo("$appUrl - Downloading State Updated to false")
                    }
                }

                // Network or conversion failure: the flag is cleared, and the stored hashes stay
                // unchanged for a later retry.
                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    SCLogsManager.getSCLogger().logError("$appUrl - Download Failed")
                    updateDownloadingState(
                        rootFolderName,
                        appUrl,
                        false
                    )
                    SCLogsManager.getSCLogger().logInfo("$appUrl - Downloading State Updated to false")
                    SCLogsManager.getSCLogger().logError(t)
                }
            })
        }

        /**
         * Marks an app as current by setting localHash to currentHash and isDownloading to false,
         * and by updating the device manifest. It tries the app map first and the dependent map
         * second; when appUrl matches neither, nothing changes.
         */
        fun updateHashValue(applicationContext: Context, rootFolderName: String, appUrl: String) {
            // The map loaded here is the one saved back; the lookup on the next line deserializes
            // a separate copy to find the entry.
            val assetBuddyBundle = getAppsBundle("$rootFolderName-$MANIFEST_BUNDLE_APPS")
            var appResponse =
                getAppResponseFromUrl("$rootFolderName-$MANIFEST_BUNDLE_APPS", appUrl)
            appResponse?.let {
                // The manifest file is rewritten before the preference map, and it receives the
                // same currentHash value.
                updateManifest(applicationContext, rootFolderName, it, null)
                assetBuddyBundle.remove(appUrl)
                appResponse = it
                appResponse!!.localHash = appResponse!!.currentHash
                appResponse!!.isDownloading = false
                assetBuddyBundle[appUrl] = appResponse!!
                saveAppsBundle("$rootFolderName-$MANIFEST_BUNDLE_APPS", assetBuddyBundle)
                return
            }
            var assetBuddyDependentBundle =
                getDependentAppsBundle("$rootFolderName-$MANIFEST_BUNDLE_DEPENDANT_APPS")
            var dependentAppResponse = getDependentAppFromUrl(
                "$rootFolderName-$MANIFEST_BUNDLE_DEPENDANT_APPS",
                appUrl
            )
            dependentAppResponse?.let {
                updateManifest(applicationContext, rootFolderName, null, it)
                assetBuddyDependentBundle.remove(appUrl)
                dependentAppResponse = it
                dependentAppResponse!!.localHash = dependentAppResponse!!.currentHash
                dependentAppResponse!!.isDownloading = false
                assetBuddyDependentBundle[appUrl] = dependentAppResponse!!
                saveDependentAppsBundle(
                    "$rootFolderName-$MANIFEST_BUNDLE_DEPENDANT_APPS",
                    assetBuddyDependentBundle
                )
                return
            }
        }

        /**
         * Writes currentHash into the "localHash" field of the first manifest entry whose appUrl,
         * or whose dependent folder name, matches without regard to case, then saves the whole
         * JSON back. When both arguments are null, nothing is written.
         */
        private fun updateManifest(
            applicationContext: Context,
            rootFolderName: String,
            webAppResponse: WebAppResponse?,
            dependentAppsResponse: DependentAppsResponse?
        ) {
            // Built inside the try, so a missing or empty manifest file becomes "" and the
            // JSONException is logged here.
            try {
                val manifestResponse = JSONObject(
                    loadJSONFromFileSystem(
                        applicationContext,
                        "files/bundle/$rootFolderName/build-manifest.json"
                    )
                )
                if (webAppResponse != null) {
                    // getJSONArray throws JSONException when the key is missing, so the file is
                    // left as it was and the error is logged.
                    val appsArray = manifestResponse.getJSONArray("apps")
                    for (i in 0 until appsArray.length()) {
                        // Each array element is assumed to be a JSON object; any other element
                        // type throws ClassCastException, which the JSONException catch does not
                        // handle.
                        val appsObject = appsArray[i] as JSONObject
                        val appUrl = appsObject.getString("appUrl")
                        if (webAppResponse.appUrl.equals(appUrl, true)) {
                            appsObject.put("localHash", webAppResponse.currentHash)
                            break
                        }
                    }
                    val responseFromApi = manifestResponse.toString()
                    saveManifestResponse(applicationContext, rootFolderName, responseFromApi)
                } else if (dependentAppsResponse != null) {
                    val appsArray = manifestResponse.getJSONArray("dependentFolders")
                    for (i in 0 until appsArray.length()) {
                        val appsObject = appsArray[i] as JSONObject
                        val appUrl = appsObject.getString("name")
                        if (dependentAppsResponse.name.equals(appUrl, true)) {
                            appsObject.put("localHash", dependentAppsResponse.currentHash)
                            break
                        }
                    }
                    val responseFromApi = manifestResponse.toString()
                    saveManifestResponse(applicationContext, rootFolderName, responseFromApi)
                }
            } catch (exception: JSONException) {
                SCLogsManager.getSCLogger().logError("Updating Manifest Failed  ", exception.message)
            }
        }

        /**
         * Public overload for a single file by directory and name; unlike the private
         * deleteFile(File), it does not descend into folders.
         */
        fun deleteFile(path: String, zipName: String) {
            val file = File(path, zipName)
            if (file.exists()) file.delete()
        }

        /**
         * This method will write the binary data from an InputStream to a file under the given path.
         *
         * @param inputStream <p>The input stream which need to be converted.</p>
         * @param downloadPath <p>The directory where the file is written.</p>
         * @param fileName <p>The name of the file to write.</p>
         */
        fun writeFileToDisk(inputStream: InputStream, downloadPath: String, fileName: String) {
            // Creates the target directory tree when it is missing, so a fresh app folder can
            // receive its first zip.
            val downloadPathFile = File(downloadPath)
            if (!downloadPathFile.exists()) {
                downloadPathFile.mkdirs()
            }
            val file = File(downloadPath, fileName)
            // FileNotFoundException is an IOException, so any open or write failure ends up here;
            // the partial file is removed and the method returns normally.
            try {
                FileOutputStream(file).use { outputStream ->
                    val bufferSize = 4096 // buffer size
                    val buffer = ByteArray(bufferSize)

                    // Copies in 4096-byte chunks until read returns -1; each chunk size is added
                    // to the running byte count.
                    var bytesAvailable = inputStream.read(buffer)
                    while (bytesAvailable != -1) {
                        outputStream.write(buffer, 0, bytesAvailable)
                        // track total bytes received
                        DataTracker.getInstance().appendBytesReceived(bytesAvailable.toLong())
                        bytesAvailable = inputStream.read(buffer)
                    }
                    outputStream.flush()
                }
            } catch (fileNotFoundException: IOException) {
                SCLogsManager.getSCLogger().logError("Writing File to Disk $fileName  ", fileNotFoundException.message)
                file.delete()
            } finally {
                // The input stream is closed here whether or not the write succeeded, since this
                // method takes ownership of it.
                try {
                    inputStream.close()
                } catch (ex: IOException) {
                    SCLogsManager.getSCLogger().logError("Writing File to Disk  ", ex.message)
                }
            }
        }

        /**
         * Deletes depth first: it removes the children, then the directory itself only if it is
         * empty afterwards, so one child that fails to delete leaves its parent in place.
         */
        private fun deleteFile(file: File) {
            if (file.isDirectory) {
                if (file.list()!!.isEmpty()) {
                    file.delete()
                } else {
                    // list all the directory contents
                    val files: Array<String> = file.list()!!
                    for (temp in files) {
                        // construct the file structure
                        val fileDelete = File(file, temp)

                        // recursive delete
                        deleteFile(fileDelete)
                    }

                    // check the directory again, if empty then delete it
                    if (file.list()!!.isEmpty()) {
                        file.delete()
                    }
                }
            } else {
                file.delete()
            }
        }

        /**
         * Mirrors an asset path onto targetFile, creating a directory for each asset path that has
         * children and copying the bytes for each one that has none. Example: "actions" holding
         * "build-manifest.json" and "app.zip" creates the folder and copies both files. Failures
         * are logged and rethrown to copyBundleFromAssets.
         */
        private fun copyRecursively(context: Context, assetPath: String, targetFile: File) {
            try {
                // AssetManager.list returns null only in unusual cases; returning here copies
                // nothing for this path and throws nothing.
                val list = context.assets.list(assetPath) ?: return

                if (list.isEmpty()) { // If it's a file, it won't have any assets "inside" it.
                    context.assets.open(assetPath).use { stream: InputStream ->
                        FileOutputStream(targetFile.absolutePath).use { fos ->
                            stream.copyTo(fos)
                            fos.flush()
                        }
                    }
                } else {
                    targetFile.mkdirs()
                    for (file in list) {
                        copyRecursively(context, "$assetPath/$file", File(targetFile, file))
                    }
                }
            } catch (ex: Exception) {
                SCLogsManager.getSCLogger().logInfo("Copying Recursively - $assetPath  ", ex.message)
                throw ex
            }
        }

        /**
         * Looks only at direct children of path. With the default empty zipExtractPath,
         * "/…/actions/app.zip" is unpacked into "/…/actions/app" and then deleted. Exceptions are
         * logged and swallowed, so copyBundleFromAssets still counts as successful.
         */
        private fun unzipFiles(path: String, zipExtractPath: String = "") {
            try {
                val dir = File(path)
                val listFiles = dir.listFiles() ?: return
                for (file in listFiles) {
                    if (file.extension == "zip") {
                        if (!TextUtils.isEmpty(zipExtractPath))
                            unzip(file, File(zipExtractPath))
                        else
                            unzip(file, File(file.path.replace(".zip", "")))
                        deleteFile(file)
                    }
                }
            } catch (ex: Exception) {
                SCLogsManager.getSCLogger().logInfo("Unzipping Recursively - $path  ", ex.message)
            }
        }

        /**
         * Extracts a ZIP [zipFile] into the given [unzipLocationRoot].
         * Does nothing when no location is given.
         */
        private fun unzip(zipFile: File, unzipLocationRoot: File? = null) {
            // With no root given, it returns before the zip is opened.
            val root = unzipLocationRoot ?: return
            if (!root.exists())
                root.mkdirs()
            // ZipFile is closed by use after the lazy sequence has been fully consumed by forEach,
            // since each stage runs entry by entry.
            ZipFile(zipFile).use { zip ->
                zip
                    .entries()
                    .asSequence()
                    .map {
                        // Each entry name is appended to the root path as given, so entries in
                        // subfolders land in matching subfolders.
                        ZipIO(it,
                            File(root.absolutePath + File.separator + it.name))
                    }
                    .map {
                        // Parent folders are created for every entry, including directory entries,
                        // before the filter below skips directories for copying.
                        it.output.parentFile?.run {
                            if (!exists()) mkdirs()
                        }
                        it
                    }
                    .filter { !it.entry.isDirectory }
                    .forEach { (entry, output) ->
                        zip.getInputStream(entry).use { input ->
                            output.outputStream().use { output ->
                                input.copyTo(output)
                            }
                        }
                    }
            }
        }

        /**
         * Pairs a zip entry with its target file; being a data class, it can be destructured in
         * unzip's forEach.
         */
        data class ZipIO(
            val entry: ZipEntry,
            val output: File
        )
    }
}
