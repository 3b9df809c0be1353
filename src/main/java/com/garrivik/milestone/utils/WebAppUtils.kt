/*
 * Keeps downloadable web app bundles on the device in step with a build manifest. Two preference
 * maps record each item's currentHash, localHash and isDownloading flag: one holds apps keyed by
 * appUrl, the other holds shared dependent folders keyed by name. The parse methods rebuild these
 * maps from a manifest. The getNeedToDownload methods compare the hashes and check folders under
 * dataDir/files/bundle/public to decide what a launch URL still needs. downloadFile fetches a zip
 * through Retrofit, and handleDownloadFileSuccess unpacks it, then records localHash = currentHash
 * in the preference map and in the build-manifest.json copy on disk. copyBundleToLocal seeds
 * everything from the packaged assets, and deleteAppBundle undoes a download by clearing hashes
 * and folders.
 */
package com.garrivik.milestone.utils

import android.net.Uri

import androidx.webkit.WebViewAssetLoader

import com.google.gson.Gson
import com.garrivik.core.extensions.getString
import com.garrivik.core.extensions.optJsonArray
import com.garrivik.milestone.app_usage.DataTracker
import com.garrivik.milestone.base.marker.RetainClass
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.webapps.WebBundleManifestService
import com.garrivik.milestone.core.webapps.model.BundleManifestResponse
import com.garrivik.milestone.core.webapps.model.DependentAppsResponse
import com.garrivik.milestone.core.webapps.model.WebAppResponse
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.prefs.PreferenceManager

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Type
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream

import okhttp3.ResponseBody

import org.json.JSONException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Singleton with no instance fields. Its state lives in preferences and files, and every read
 * parses the stored JSON again, so a change persists only through the save methods.
 */
class WebAppUtils private constructor() : BaseUtils(), RetainClass {

    companion object {
        /**
         * Host served by the loader from createWebViewAssetLoader; BUNDLE_URL and richTextUrl
         * build on it.
         */
        private const val BUNDLE_LOCAL_DOMAIN = "appbundle.example"
        const val BUNDLE_URL: String = "https://$BUNDLE_LOCAL_DOMAIN"
        /**
         * Paths relative to the app data directory. PUBLIC_BUNDLE_FILE holds one folder per app or
         * dependent folder name, plus build-manifest.json.
         */
        private const val BUNDLE_FILE: String = "/files/bundle"
        private const val PUBLIC_BUNDLE_FILE: String = "/files/bundle/public"
        @Volatile
        private var mInstance: WebAppUtils? = null

        @JvmStatic
        fun getInstance(): WebAppUtils {
            // Double-checked locking. The outer check skips the lock once the instance exists, and
            // the inner check stops two threads that both passed the outer check from creating two
            // instances.
            if (mInstance == null) {
                synchronized(WebAppUtils::class.java) {
                    if (mInstance == null) {
                        mInstance = WebAppUtils()
                    }
                }
            }
            return mInstance!!
        }
    }

    /**
     * Rebuilds the stored app map from a manifest. A stored app keeps its recorded localHash, so a
     * changed currentHash later shows as a pending download. An unseen app gets localHash =
     * currentHash and counts as current. For example, stored a with localHash h1 and manifest a
     * with currentHash h2 keeps h1, so getNeedToDownloadWebAppUrls then flags a.
     */
    fun parseWebAppsResponse(bundleManifestResponse: BundleManifestResponse) {
        val hashMapResponse: HashMap<String, WebAppResponse> = HashMap()
        val microApps: MutableList<WebAppResponse> = bundleManifestResponse.apps
        // Read once before the loop, so every lookup sees the map as it was before this manifest.
        val webAppHashMap: HashMap<String, WebAppResponse> = getWebAppsBundle()
        for (entry: WebAppResponse in microApps) {
            val webAppResponse: WebAppResponse? = getWebAppFromUrl(entry.appUrl, webAppHashMap)
            if (webAppResponse != null) {
                entry.localHash = webAppResponse.localHash
            } else {
                entry.localHash = entry.currentHash
            }
            // Apps absent from the manifest are not carried over, and for a repeated appUrl the
            // later entry wins.
            hashMapResponse[entry.appUrl] = entry
        }
        saveWebAppsBundle(hashMapResponse)
    }

    private fun saveWebAppsBundle(appListHashMap: HashMap<String, WebAppResponse>) {
        // The whole map is serialized to JSON under one key, replacing what was stored there.
        PreferenceManager.saveString("MANIFEST_BUNDLE_WEB_APPS", Gson().toJson(appListHashMap))
    }

    private fun getWebAppsBundle(): HashMap<String, WebAppResponse> {
        val data: String = PreferenceManager.getString("MANIFEST_BUNDLE_WEB_APPS", "")
        // An empty preference yields a new empty map instead of a parse.
        if (ObjectHelper.isEmpty(data)) {
            return HashMap()
        }
        val type: Type = WebAppsBundleTypeToken().type
        // Returns a new map on each call, so edits to it persist only through saveWebAppsBundle.
        return Gson().fromJson(data, type)
    }

    /**
     * Returns the app's appUrl when it needs downloading: its localHash is empty, differs from
     * currentHash ignoring case, or its folder is missing under the public bundle directory.
     * Returns null for a null or empty launchUrl, an unknown identifier, or an app that is current
     * and present.
     */
    fun getNeedToDownloadWebAppUrls(launchUrl: String?): String? {
        if (ObjectHelper.isNotEmpty(launchUrl)) {
            // Lookup uses the path-derived identifier from getUniqueIdentifier, not the full
            // launch URL.
            val uniqueIdentifier = getUniqueIdentifier(launchUrl!!)
            val webAppResponse = getWebAppFromUrl(uniqueIdentifier)
            webAppResponse?.let {
                val currentHash = webAppResponse.currentHash
                val localHash = webAppResponse.localHash

                // Comparison ignores case, so h1 and H1 count as equal here.
                if (ObjectHelper.isEmpty(localHash) || !localHash.equals(currentHash, true)) {
                    return webAppResponse.appUrl
                } else if (!getFileObj(
                        context.applicationInfo.dataDir + PUBLIC_BUNDLE_FILE,
                        webAppResponse.name
                    ).exists()
                ) {
                    return webAppResponse.appUrl
                }
            }
        }

        return null
    }

    /**
     * Null when the map is empty or appUrl is null; otherwise a plain key lookup, which gives null
     * for an unknown key.
     */
    private fun getWebAppFromUrl(
        appUrl: String?,
        webAppHashMap: HashMap<String, WebAppResponse>
    ): WebAppResponse? {
        if (!webAppHashMap.isNullOrEmpty()) {
            appUrl?.let {
                return webAppHashMap[appUrl]
            }
        }
        return null
    }

    /**
     * Reads the stored map fresh on every call.
     */
    fun getWebAppFromUrl(appUrl: String?): WebAppResponse? {
        return getWebAppFromUrl(appUrl, getWebAppsBundle())
    }

    /**
     * Same rebuild as parseWebAppsResponse, applied to dependentFolders and keyed by folder name.
     */
    fun parseCommonAppsResponse(bundleManifestResponse: BundleManifestResponse) {
        val hashMapResponse = HashMap<String, DependentAppsResponse>()
        val microApps: MutableList<DependentAppsResponse> = bundleManifestResponse.dependentFolders
        for (entry: DependentAppsResponse in microApps) {
            // Each call re-reads the stored common map, which still holds the pre-manifest state
            // because the new map is saved only after the loop.
            val dependentAppsResponse: DependentAppsResponse? = getCommonAppFromUrl(entry.name)
            if (dependentAppsResponse != null) {
                entry.localHash = dependentAppsResponse.localHash
            } else {
                entry.localHash = entry.currentHash
            }
            hashMapResponse[entry.name] = entry
        }
        saveCommonAppsBundle(hashMapResponse)
    }

    private fun saveCommonAppsBundle(dependentAppsListHashMap: HashMap<String, DependentAppsResponse>) {
        PreferenceManager.saveString(
            "MANIFEST_BUNDLE_COMMON_APPS",
            Gson().toJson(dependentAppsListHashMap)
        )
    }

    private fun getCommonAppsBundle(): HashMap<String, DependentAppsResponse> {
        val data: String = PreferenceManager.getString("MANIFEST_BUNDLE_COMMON_APPS", "")
        if (ObjectHelper.isEmpty(data)) {
            return HashMap()
        }
        val type = CommonAppsBundleTypeToken().type
        return Gson().fromJson(data, type)
    }

    /**
     * The key is the name an entry was stored under by parseCommonAppsResponse. Returns null for a
     * null name, an empty map or an unknown name.
     */
    fun getCommonAppFromUrl(appName: String?): DependentAppsResponse? {
        val commonAppHashMap = getCommonAppsBundle()

        if (!commonAppHashMap.isNullOrEmpty()) {
            appName?.let {
                return commonAppHashMap[appName]
            }
        }

        return null
    }

    /**
     * Lists the related apps of the launch URL's app that need downloading. A related URL missing
     * from the stored map is skipped.
     */
    fun getNeedToDownloadRelativeAppUrls(launchUrl: String?): ArrayList<String> {
        val relativeAppList = arrayListOf<String>()

        // Null and empty launch URLs both give the empty list.
        launchUrl ?: return relativeAppList

        if (ObjectHelper.isEmpty(launchUrl)) {
            return relativeAppList
        }

        val uniqueIdentifier = getUniqueIdentifier(launchUrl)
        val webAppResponse = getWebAppFromUrl(uniqueIdentifier) ?: return relativeAppList

        val relatedApps = webAppResponse.relatedApps
        val webAppHashMap = getWebAppsBundle()
        for (url: String in relatedApps) {
            val relatedWebAppFromUrl: WebAppResponse? =
                getWebAppFromUrl(url, webAppHashMap)
            relatedWebAppFromUrl?.let {
                val localHash = relatedWebAppFromUrl.localHash
                val currentHash = relatedWebAppFromUrl.currentHash
                // The contains check sends a URL that is already listed into the first branch,
                // whose own contains check then stops it being added twice. For relatedApps [r1,
                // r1] with mismatched hashes, the first pass adds r1 in the else branch and the
                // second pass adds nothing, giving [r1].
                if ((!ObjectHelper.isEmpty(localHash) && localHash.equals(currentHash, true))
                    || relativeAppList.contains(url)
                ) {
                    // An up-to-date related app is still listed when its folder under the public
                    // bundle directory is missing.
                    if (!getFileObj(
                            context.applicationInfo.dataDir + PUBLIC_BUNDLE_FILE,
                            relatedWebAppFromUrl.name
                        ).exists() && !relativeAppList.contains(url)
                    ) {
                        relativeAppList.add(url)
                    }
                } else {
                    relativeAppList.add(url)
                }
            }
        }

        return relativeAppList
    }

    /**
     * Same rules as getNeedToDownloadRelativeAppUrls, applied to the app's dependentFolders and
     * checked against the common map. The result holds folder names, not URLs.
     */
    fun getNeedToDownloadCommonAppUrls(launchUrl: String?): ArrayList<String> {
        val commonAppList = arrayListOf<String>()

        launchUrl ?: return commonAppList

        if (ObjectHelper.isEmpty(launchUrl)) {
            return commonAppList
        }

        val uniqueIdentifier = getUniqueIdentifier(launchUrl)
        val webAppResponse = getWebAppFromUrl(uniqueIdentifier) ?: return commonAppList

        for (commonAppName: String in webAppResponse.dependentFolders) {
            // Re-read on every iteration. Nothing in the loop writes to it, so each read gives the
            // same content.
            val dependentAppsHashMap = getCommonAppsBundle()
            // A folder name missing from the stored common bundle is skipped, and the scan goes
            // on with the folders listed after it.
            val dependentAppsResponse = dependentAppsHashMap[commonAppName] ?: continue
            val currentHash = dependentAppsResponse.currentHash
            val localHash = dependentAppsResponse.localHash
            if ((!ObjectHelper.isEmpty(localHash) && localHash.equals(currentHash, true))
                || commonAppList.contains(commonAppName)
            ) {
                // The folder check uses the stored entry's name, while the list records the name
                // taken from dependentFolders.
                if (!getFileObj(
                        context.applicationInfo.dataDir + PUBLIC_BUNDLE_FILE,
                        dependentAppsResponse.name
                    ).exists() && !commonAppList.contains(commonAppName)
                ) {
                    commonAppList.add(commonAppName)
                }
            } else {
                commonAppList.add(commonAppName)
            }
        }

        return commonAppList
    }

    /**
     * Sets isDownloading on the entry keyed by appUrl, checking the app map first and the common
     * map second; only the first match is saved. A null or empty key, or one found in neither map,
     * leaves both preferences unchanged. Common entries are keyed by folder name, so a folder name
     * passed here reaches the second map.
     */
    fun updateDownloadingState(appUrl: String?, isDownloading: Boolean) {
        if (appUrl == null || !ObjectHelper.isNotEmpty(appUrl)) {
            return
        }

        val appHashMap = getWebAppsBundle()
        if (!appHashMap.isNullOrEmpty()) {
            val webAppResponse = appHashMap[appUrl]
            if (webAppResponse != null) {
                appHashMap.remove(appUrl)
                webAppResponse.isDownloading = isDownloading
                appHashMap[appUrl] = webAppResponse
                saveWebAppsBundle(appHashMap)
                // Returning here means a key present in both maps is changed only in the app map.
                return
            }
        }

        val commonAppHashMap = getCommonAppsBundle()
        if (!commonAppHashMap.isNullOrEmpty()) {
            val dependentAppsResponse = commonAppHashMap[appUrl]
            if (dependentAppsResponse != null) {
                commonAppHashMap.remove(appUrl)
                dependentAppsResponse.isDownloading = isDownloading
                commonAppHashMap[appUrl] = dependentAppsResponse
                saveCommonAppsBundle(commonAppHashMap)
            }
        }
    }

    /**
     * Marks a downloaded item current. It writes localHash = currentHash into the on-disk
     * manifest, then into the preference entry, and clears isDownloading. The common map is tried
     * only when no app matches, and an unknown key changes nothing.
     */
    private fun updateHashValue(appUrl: String) {
        val webAppHashMap = getWebAppsBundle()

        // The entry comes from a second read of the preferences. That object replaces the copy
        // read above in webAppHashMap before saving.
        getWebAppFromUrl(appUrl)?.let {
            updateManifest(it, null, true)
            webAppHashMap.remove(appUrl)
            it.localHash = it.currentHash
            it.isDownloading = false
            webAppHashMap[appUrl] = it
            saveWebAppsBundle(webAppHashMap)
        } ?: run {
            val commonAppHashMap = getCommonAppsBundle()
            getCommonAppFromUrl(appUrl)?.let {
                updateManifest(null, it, true)
                commonAppHashMap.remove(appUrl)
                it.localHash = it.currentHash
                it.isDownloading = false
                commonAppHashMap[appUrl] = it
                saveCommonAppsBundle(commonAppHashMap)
            }
        }
    }

    /**
     * Used to update Local Manifest
     * @Param webAppResponse
     * @Param isUpdating = should be true for update and vice versa
     */
    private fun updateManifest(
        webAppResponse: WebAppResponse?,
        dependentAppsResponse: DependentAppsResponse?,
        isUpdating: Boolean
    ) {
        // Edits the on-disk manifest, not the preference maps. When webAppResponse is given, the
        // dependent folder argument is ignored. When both are null, the manifest is read but
        // nothing is written.
        val manifestResponse = loadJSONFromFileSystem()
        val manifestJsonObject = JsonParseUtils.getJsonObject(manifestResponse)
        if (webAppResponse != null) {
            val microAppsList = manifestJsonObject.optJsonArray("apps")
            val microAppCount = microAppsList.size()
            for (microAppIndex in 0 until microAppCount) {
                val microAppObject = microAppsList[microAppIndex].asJsonObject
                val appUrl = microAppObject.getString("appUrl")
                // Only the first entry whose appUrl matches ignoring case is changed. With no
                // match, the loop ends and the unchanged manifest is still written back.
                if (webAppResponse.appUrl.equals(appUrl, true)) {
                    microAppObject.addProperty(
                        "localHash",
                        if (isUpdating) {
                            webAppResponse.currentHash
                        } else {
                            ""
                        }
                    )
                    break
                } else {
                    continue
                }
            }
            // The whole manifest replaces the file, so each call is a full read, modify and write.
            saveManifestResponse(manifestJsonObject.toString())
        } else {
            if (dependentAppsResponse == null) {
                return
            }

            val dependentFolders = manifestJsonObject.optJsonArray("dependentFolders")
            val dependentFolderCount = dependentFolders.size()

            for (dependentFolderIndex in 0 until dependentFolderCount) {
                val dependentFolderObject = dependentFolders[dependentFolderIndex].asJsonObject
                val name = dependentFolderObject.getString("name")
                // Matches the folder name ignoring case, the same rule as the app branch.
                if (dependentAppsResponse.name.equals(name, true)) {
                    dependentFolderObject.addProperty(
                        "localHash",
                        if (isUpdating) {
                            dependentAppsResponse.currentHash
                        } else {
                            ""
                        }
                    )

                    break
                } else {
                    continue
                }
            }
            saveManifestResponse(manifestJsonObject.toString())
        }
    }

    /**
     * All three checks run before the result is combined, so each is logged even when the first is
     * already true.
     */
    fun isUpdateAvailable(launchUrl: String): Boolean {
        val isWebAppUpdateAvailable = getNeedToDownloadWebAppUrls(launchUrl) != null
        val isCommonAppsUpdateAvailable = getNeedToDownloadCommonAppUrls(launchUrl).isNotEmpty()
        val isRelativeAppsUpdateAvailable =
            getNeedToDownloadRelativeAppUrls(launchUrl).isNotEmpty()
        SCLogsManager.getSCLogger().logInfo("$launchUrl Web App Update Available ", isWebAppUpdateAvailable)
        SCLogsManager.getSCLogger().logInfo("$launchUrl Common App Update Available  ", isCommonAppsUpdateAvailable)
        SCLogsManager.getSCLogger().logInfo("$launchUrl Relative Web App Update Available  ", isRelativeAppsUpdateAvailable)
        return isWebAppUpdateAvailable
                || isCommonAppsUpdateAvailable
                || isRelativeAppsUpdateAvailable
    }

    @ExcludeGenerated
    fun getUniqueIdentifier(url: String): String {
        val uri = Uri.parse(url).path
        return uri?.takeUnless { path -> path.isEmpty() }?.replaceBeforeLast("app", "") ?: url
    }

    /**
     * Resolves the URL to its stored app and asks whether that app has no local copy recorded.
     * Returns false when the identifier is empty.
     */
    @SuppressWarnings("unused")
    fun isFirstUpdate(webAppUrl: String): Boolean {
        val uniqueIdentifier = getUniqueIdentifier(webAppUrl)
        if (ObjectHelper.isNotEmpty(uniqueIdentifier)) {
            return isFirstUpdate(getWebAppFromUrl(uniqueIdentifier))
        }
        return false
    }

    /**
     * True only for a stored entry whose localHash is empty, such as one cleared by
     * deleteAppBundle. A null entry gives false.
     */
    fun isFirstUpdate(webAppResponse: WebAppResponse?): Boolean {
        return webAppResponse != null
                && ObjectHelper.isEmpty(webAppResponse.localHash)
    }

    /**
     * Reports whether the launch URL's app, related apps and dependent folders all have localHash
     * equal to currentHash. Unlike the getNeedToDownload checks, equality here is exact and
     * case-sensitive and no folders are examined. So an item listed only because its folder is
     * missing counts as complete.
     */
    fun allDownloadsCompleted(launchUrl: String?): Boolean {
        var isDownloadCompleted = true
        val webAppUrlToBeDownloaded = getNeedToDownloadWebAppUrls(launchUrl)
        if (webAppUrlToBeDownloaded != null) {
            // getNeedToDownloadWebAppUrls returns the entry's own appUrl, which is the map key set
            // by parseWebAppsResponse.
            val webAppResponse = getWebAppFromUrl(webAppUrlToBeDownloaded)
            isDownloadCompleted = webAppResponse == null
                    || webAppResponse.localHash == webAppResponse.currentHash
        }

        val relativeAppUrlList = getNeedToDownloadRelativeAppUrls(launchUrl)
        val webAppHashMap = getWebAppsBundle()
        var isRelativeDownloadCompleted = true
        // The first related app with differing hashes ends the scan. URLs no longer in the map are
        // ignored.
        for (relativeUrl: String in relativeAppUrlList) {
            val relativeWebAppResponse = getWebAppFromUrl(relativeUrl, webAppHashMap)
            if (relativeWebAppResponse != null) {
                val isDownloadSuccess =
                    relativeWebAppResponse.localHash == relativeWebAppResponse.currentHash
                if (!isDownloadSuccess) {
                    isRelativeDownloadCompleted = false
                    break
                }
            }
        }

        val commonAppUrlList = getNeedToDownloadCommonAppUrls(launchUrl)
        var isCommonDownloadCompleted = true
        for (commonUrl: String in commonAppUrlList) {
            // commonUrl holds a folder name, which is the common map's key.
            val commonAppResponse = getCommonAppFromUrl(commonUrl)
            if (commonAppResponse != null) {
                val isDownloadSuccess =
                    commonAppResponse.localHash == commonAppResponse.currentHash
                if (!isDownloadSuccess) {
                    isCommonDownloadCompleted = false
                    break
                }
            }
        }

        SCLogsManager.getSCLogger().logInfo( "All Downloads Completed - WebApps  ", isDownloadCompleted)
        SCLogsManager.getSCLogger().logInfo( "All Downloads Completed - RelativeApps  ", isRelativeDownloadCompleted)
        SCLogsManager.getSCLogger().logInfo( "All Downloads Completed - CommonApps  ", isCommonDownloadCompleted)

        return isDownloadCompleted && isRelativeDownloadCompleted && isCommonDownloadCompleted
    }

    /**
     * True when any dependent folder or related app flagged for download has no folder under the
     * public bundle directory. Items flagged only for a hash mismatch whose folder exists do not
     * count.
     */
    fun isDependentFoldersMissing(launchUrl: String): Boolean {
        val baseDownloadPath =
            context.applicationInfo.dataDir + PUBLIC_BUNDLE_FILE
        val commonAppUrlList = getNeedToDownloadCommonAppUrls(launchUrl)
        val commonAppsMissing = arrayListOf<String>()

        for (commonUrl: String in commonAppUrlList) {
            val dependentAppsResponse = getCommonAppFromUrl(commonUrl)
            dependentAppsResponse?.let {
                if (!getFileObj(baseDownloadPath, dependentAppsResponse.name).exists()) {
                    commonAppsMissing.add(commonUrl)
                }
            }
        }

        val relativeAppUrlList = getNeedToDownloadRelativeAppUrls(launchUrl)
        val relativeAppsMissing = arrayListOf<String>()

        val webAppHashMap = getWebAppsBundle()
        for (relativeUrl: String in relativeAppUrlList) {
            val webAppResponse = getWebAppFromUrl(relativeUrl, webAppHashMap)
            webAppResponse?.let {
                if (!getFileObj(baseDownloadPath, webAppResponse.name).exists()) {
                    relativeAppsMissing.add(relativeUrl)
                }
            }
        }
        SCLogsManager.getSCLogger().logInfo( "Is Dependent Folders Missing - CommonApps  ", commonAppsMissing.isNotEmpty())
        SCLogsManager.getSCLogger().logInfo( "Is Dependent Folders Missing - RelativeApps  ", relativeAppsMissing.isNotEmpty())

        return commonAppsMissing.isNotEmpty() || relativeAppsMissing.isNotEmpty()
    }

    @ExcludeGenerated
    fun getFileObj(pathname: String): File {
        return File(pathname)
    }

    @ExcludeGenerated
    fun getFileObj(parent: String, child: String): File {
        return File(parent, child)
    }

    @ExcludeGenerated
    fun getFileObj(parent: File, child: String): File {
        return File(parent, child)
    }

    /**
     * Deletes depth first: children go before their directory, and the directory is removed only
     * if it is empty once they are gone. A child that fails to delete therefore keeps its parents
     * in place. Failures are not reported.
     */
    @ExcludeGenerated
    private fun deleteFile(file: File) {
        if (file.isDirectory) {
            if (file.list().isEmpty()) {
                file.delete()
            } else {
                for (fileEntry: String in file.list()) {
                    deleteFile(getFileObj(file, fileEntry))
                }
                if (file.list().isEmpty()) {
                    file.delete()
                }
            }
        } else {
            file.delete()
        }
    }

    /**
     * Removes a single file, here the downloaded zip. A missing file is ignored.
     */
    @ExcludeGenerated
    private fun deleteFile(path: String, zipName: String) {
        val file = getFileObj(path, zipName)
        if (file.exists()) {
            file.delete()
        }
    }

    /**
     * Copies the stream into downloadPath/fileName, creating the directory when absent and
     * overwriting any existing file. Each chunk is counted with DataTracker as it is written.
     * Returns false on an IOException during the copy. The input stream is closed in every case,
     * and a close failure is only logged.
     */
    @ExcludeGenerated
    fun writeFileToDisk(inputStream: InputStream, downloadPath: String, fileName: String): Boolean {
        val baseDownloadPathFile = getFileObj(downloadPath)
        if (!baseDownloadPathFile.exists()) {
            baseDownloadPathFile.mkdirs()
        }
        val targetFile = File(downloadPath, fileName)
        try {
            FileOutputStream(targetFile).use { fileOutputStream ->
                val byteArray = ByteArray(4096)
                // read returns -1 at end of stream. Shorter reads are written as they are, so a
                // final 1000-byte read writes exactly 1000 bytes.
                var bytesReceived = inputStream.read(byteArray)
                while (bytesReceived != -1) {
                    fileOutputStream.write(byteArray, 0, bytesReceived)
                    DataTracker.getInstance().appendBytesReceived(bytesReceived.toLong())
                    bytesReceived = inputStream.read(byteArray)
                }
                fileOutputStream.flush()
            }
        } catch (ioException: IOException) {
            SCLogsManager.getSCLogger().logError("Writing File to Disk $fileName  ", ioException.message)
            return false
        } finally {
            try {
                inputStream.close()
            } catch (ioException: IOException) {
                SCLogsManager.getSCLogger().logError("Writing File to Disk  ", ioException.message)
            }
        }
        return true
    }

    /**
     * True when the URL's identifier is a key in the stored app map, whatever its download state.
     */
    fun isLocalWebApp(webAppUrl: String): Boolean {
        return getWebAppFromUrl(getUniqueIdentifier(webAppUrl)) != null
    }

    /**
     * Undoes a download for the URL's app, its related apps and its dependent folders. Each folder
     * under the public bundle directory is deleted, and each localHash is emptied in both the
     * preference maps and the on-disk manifest, so the getNeedToDownload checks flag them all
     * again. Returns early when the app is not stored. Any exception stops the work partway and is
     * only logged.
     */
    fun deleteAppBundle(webAppUrl: String) {
        try {
            val appUrl = getUniqueIdentifier(webAppUrl)
            if (ObjectHelper.isNotEmpty(appUrl)) {
                val webAppsBundle = getWebAppsBundle()
                val webAppResponse = webAppsBundle[appUrl] ?: return
                val folderToDelete = getFileObj(context.applicationInfo.dataDir + PUBLIC_BUNDLE_FILE, webAppResponse.name)
                deleteFile(folderToDelete)
                SCLogsManager.getSCLogger().logInfo("Cleared Web App Cache  ", webAppResponse.appUrl)
                // apply changes the stored object itself, so emptyWebAppResponse and
                // webAppResponse are the same instance.
                val emptyWebAppResponse = webAppResponse.apply {
                    localHash = ""
                }
                //Updating Web Apps Bundle
                webAppsBundle.remove(appUrl)
                webAppsBundle[appUrl] = emptyWebAppResponse
                //Updating Manifest
                updateManifest(emptyWebAppResponse, null, false)

                // Related apps are looked up in the same map being edited, and that map is saved
                // once after the loop.
                webAppResponse.relatedApps.forEach { relatedAppUrl ->
                    val relatedAppResponse = webAppsBundle[relatedAppUrl]
                    relatedAppResponse?.let {
                        val relativeAppFileToDelete = getFileObj(context.applicationInfo.dataDir + PUBLIC_BUNDLE_FILE, relatedAppResponse.name)
                        deleteFile(relativeAppFileToDelete)
                        SCLogsManager.getSCLogger().logInfo("Cleared Relative App Cache  ", relatedAppResponse.appUrl)
                        val emptyRelativeAppResponse = relatedAppResponse.apply {
                            localHash = ""
                        }
                        //Updating Web Apps Bundle
                        webAppsBundle.remove(relatedAppUrl)
                        webAppsBundle[relatedAppUrl] = emptyRelativeAppResponse
                        //Updating Manifest
                        updateManifest(emptyRelativeAppResponse, null, false)
                    }
                }
                saveWebAppsBundle(webAppsBundle)

                val commonAppsBundle = getCommonAppsBundle()
                // Each dependent folder is deleted even when the common map has no entry for it.
                // Only stored entries get their hash cleared.
                webAppResponse.dependentFolders.forEach { dependentFolderName ->
                    val folderToDelete = getFileObj(context.applicationInfo.dataDir + PUBLIC_BUNDLE_FILE, dependentFolderName)
                    deleteFile(folderToDelete)
                    SCLogsManager.getSCLogger().logInfo("Cleared Common App Cache", dependentFolderName)
                    val dependentAppsResponse = commonAppsBundle[dependentFolderName]
                    dependentAppsResponse?.let {
                        val emptyDependentAppResponse = dependentAppsResponse.apply {
                            localHash = ""
                        }
                        //Updating Common Apps Bundle
                        commonAppsBundle.remove(dependentFolderName)
                        commonAppsBundle[dependentFolderName] = emptyDependentAppResponse
                        //Updating Manifest
                        updateManifest(null, emptyDependentAppResponse, false)
                    }
                }
                saveCommonAppsBundle(commonAppsBundle)
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError("$webAppUrl - Deleting App Bundle Failed  ", e.message)
        }
    }

    @ExcludeGenerated
    private fun getWebBundleManifestService(serverUrl: String): WebBundleManifestService {
        val retrofit = Retrofit.Builder()
            .baseUrl(serverUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        return retrofit.create(WebBundleManifestService::class.java)
    }

    /**
     * Starts an asynchronous download and returns before it finishes. Success continues in
     * handleDownloadFileSuccess, while a failure only resets isDownloading for appUrl. Both a
     * stored server URL and a server path must be present, though only the server URL is used for
     * the request.
     */
    fun downloadFile(
        baseDownloadPath: String,
        appName: String,
        appUrl: String,
        appDownloadUrl: String
    ) {
        SCLogsManager.getSCLogger().logInfo("Download App Name  $appName")
        SCLogsManager.getSCLogger().logInfo("Download App Url  $appUrl")
        SCLogsManager.getSCLogger().logInfo("Download App Path  $appDownloadUrl")
        val serverUrl: String? = PreferenceManager.getServerURL()
        val serverPath: String? = PreferenceManager.getServerPath()
        if (serverUrl != null && serverPath != null) {
            val downloadCall: Call<ResponseBody?> =
                getWebBundleManifestService(serverUrl).downloadZip(appDownloadUrl)
            downloadCall.enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(
                    call: Call<ResponseBody?>,
                    response: Response<ResponseBody?>
                ) {
                    // A response with no body is handled as a failed download.
                    response.body()?.let { responseBody ->
                        handleDownloadFileSuccess(appUrl, baseDownloadPath, appName, responseBody)
                    } ?: run {
                        // Retrofit leaves the body null for non-2xx responses, so error statuses
                        // also take this branch and their code is logged.
                        SCLogsManager.getSCLogger().logInfo("$appUrl - Download Failed ${response.code()}")
                        updateDownloadingState(appUrl, false)
                        SCLogsManager.getSCLogger().logInfo("$appUrl - Downloading State Updated to false")
                    }
                }

                // Called for network errors or exceptions while making the request, not for HTTP
                // error codes.
                override fun onFailure(call: Call<ResponseBody?>, throwable: Throwable) {
                    SCLogsManager.getSCLogger().logInfo("$appUrl - Download Failed")
                    updateDownloadingState(appUrl, false)
                    SCLogsManager.getSCLogger().logInfo("$appUrl - Downloading State Updated to false")
                    SCLogsManager.getSCLogger().logError(throwable)
                }
            })
        } else {
            SCLogsManager.getSCLogger().logWarn("Vanity url and/or path not found. Not calling manifest")
        }
    }

    /**
     * The order matters: the old folder is removed and recreated, the zip is written into it and
     * unpacked in place, and only then is the hash recorded. A failed write or unpack therefore
     * leaves localHash stale and the item still flagged. Every exit resets isDownloading, and the
     * zip is deleted last.
     */
    fun handleDownloadFileSuccess(
        appUrl: String,
        baseDownloadPath: String,
        appName: String,
        responseBody: ResponseBody
    ) {
        SCLogsManager.getSCLogger().logInfo("$appUrl - Download Successful")
        val folderToDelete = getFileObj(baseDownloadPath, appName)
        // Clearing first keeps files from an earlier version out of the newly unpacked folder.
        deleteFile(folderToDelete)
        folderToDelete.mkdir()
        if (!writeFileToDisk(
            responseBody.byteStream(),
            "$baseDownloadPath/$appName", "$appName.zip"
        )) {
            updateDownloadingState(appUrl, false)
            return
        }
        SCLogsManager.getSCLogger().logInfo("$appUrl - Writing File to Disk Completed")
        if (!unpackZip("$baseDownloadPath/$appName", "$appName.zip")) {
            updateDownloadingState(appUrl, false)
            return
        }
        SCLogsManager.getSCLogger().logInfo("$appUrl - UnPacking the Zip Completed")
        updateDownloadingState(appUrl, false)
        SCLogsManager.getSCLogger().logInfo("$appUrl - Downloading State Updated to false")
        updateHashValue(appUrl)
        SCLogsManager.getSCLogger().logInfo("$appUrl - Hash Value Updated")
        deleteFile("$baseDownloadPath/$appName", "$appName.zip")
        SCLogsManager.getSCLogger().logInfo("$appUrl - Zip Deleted")
    }

    /**
     * Overwrites build-manifest.json under the public bundle directory, creating parent
     * directories and the file when absent. Failures are logged and swallowed, so callers cannot
     * tell whether the write happened.
     */
    @ExcludeGenerated
    fun saveManifestResponse(response: String) {
        try {
            val manifestFilePath = context.applicationInfo.dataDir
            val manifestFile = getFileObj(manifestFilePath, "files/bundle/public/build-manifest.json")
            if (!manifestFile.exists()) {
                manifestFile.parentFile?.mkdirs()
                manifestFile.createNewFile()
            }
            val manifestStream = FileOutputStream(manifestFile)
            manifestStream.write(response.toByteArray())
            manifestStream.close()
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError("Saving Manifest Response Failed ", e.message)
        }
    }

    /**
     * Resets the downloadable bundle to the packaged copy in the assets. The existing public
     * folder is removed, the assets are copied and unzipped, and both preference maps are cleared
     * before updateWebAppsPreference rebuilds them.
     */
    fun copyBundleToLocal() {
        try {
            val baseDir = getFileObj(context.applicationInfo.dataDir + BUNDLE_FILE)
            baseDir.mkdirs()
            var publicExists = false
            for (child in baseDir.list()) {
                if ("public".equals(child, true)) {
                    publicExists = true
                    break
                }
            }

            if (publicExists) {
                deleteFile(getFileObj(context.applicationInfo.dataDir + PUBLIC_BUNDLE_FILE))
            }

            SCLogsManager.getSCLogger().logInfo("Bundle Update Available")
            val copyingStartTime = System.currentTimeMillis()
            copyBundleFromAssets()
            SCLogsManager.getSCLogger().logInfo("Bundle Copying Time Taken in Millis", System.currentTimeMillis() - copyingStartTime)
            // Cleared before updateWebAppsPreference runs. With old entries still stored, the
            // parse methods would carry their old localHash values over instead of setting
            // localHash = currentHash for every item.
            PreferenceManager.saveString("MANIFEST_BUNDLE_WEB_APPS", null)
            PreferenceManager.saveString("MANIFEST_BUNDLE_COMMON_APPS", null)
            updateWebAppsPreference()
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError("Bundle Copying Failed ", e.message)
        }
    }

    /**
     * Saves the packaged manifest version, then parses the copied on-disk manifest into the two
     * preference maps. Only JSONException is caught here; copyBundleToLocal's handler catches the
     * rest.
     */
    private fun updateWebAppsPreference() {
        try {
            PreferenceManager.saveString(
                "WEB_APP_BUNDLE_MANIFEST_VERSION",
                getAssetsBundleVersion()
            )
            val manifestJson = loadJSONFromFileSystem()
            val jsonObject = JsonParseUtils.getJsonObject(manifestJson)
            val manifestResponse: BundleManifestResponse? = Gson().fromJson(
                jsonObject,
                BundleManifestResponse::class.java
            )
            // A null parse result leaves both maps as the caller cleared them.
            manifestResponse?.let {
                parseWebAppsResponse(manifestResponse)
                parseCommonAppsResponse(manifestResponse)
            }
        } catch (e: JSONException) {
            SCLogsManager.getSCLogger().logError("Local Manifest Parsing Failed ", e.message)
        }
    }

    /**
     * This is used to get the deployed micro apps version from deployed assets folder
     */
    private fun getAssetsBundleVersion(): String {
        // Starts empty, so a parse failure or a missing version yields an empty string rather than
        // null.
        var manifestVersion: String? = ""
        try {
            val manifestResponse = loadJSONFromAsset()
            val jsonObject = JsonParseUtils.getJsonObject(manifestResponse)
            manifestVersion = jsonObject.getString("version")
        } catch (e: JSONException) {
            SCLogsManager.getSCLogger().logError("Micro Apps Asset Deployed Version ", e.message)
        }

        SCLogsManager.getSCLogger().logInfo("Micro Apps Asset Deployed Version ", manifestVersion)
        return manifestVersion ?: ""
    }

    /**
     * This method is used to read build manifest from deployed assets folder
     */
    @ExcludeGenerated
    fun loadJSONFromAsset(): String {
        // Any failure opening or reading the packaged manifest is logged and returns an empty
        // string.
        return try {
            val inputStream = context.assets.open(
                "public/build-manifest.json"
            )
            readBuildManifest(inputStream)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError("Loading Manifest from Assets  ", e.message)
            ""
        }
    }

    /**
     * Returns an empty string both when the manifest file does not exist and when reading it
     * fails.
     */
    @ExcludeGenerated
    fun loadJSONFromFileSystem(): String {
        try {
            val manifestFilePath = context.applicationInfo.dataDir
            val manifestFile = getFileObj(manifestFilePath, "files/bundle/public/build-manifest.json")
            if (manifestFile.exists()) {
                return readBuildManifest(FileInputStream(manifestFile))
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError("Loading Manifest from Local  ", e.message)
        }
        return ""
    }

    @ExcludeGenerated
    @Throws(IOException::class)
    private fun readBuildManifest(inputStream: InputStream): String {
        // Sizes one buffer from available(), reads into it and decodes the bytes as UTF-8. The
        // stream is closed here, not by the caller.
        val size = inputStream.available()
        val buffer = ByteArray(size)
        inputStream.read(buffer)
        inputStream.close()
        return String(buffer, Charsets.UTF_8)
    }

    /**
     * Replaces dataDir/files/bundle/cordova with the packaged www tree, then copies the cordova
     * tree into the same folder. A file present in both trees ends up with the cordova version.
     */
    @Suppress("unused")
    fun copyCordovaFromAssets() {
        try {
            val bundlePath = context.applicationInfo.dataDir + BUNDLE_FILE
            val baseDir = getFileObj(bundlePath)
            baseDir.mkdirs()
            var cordovaExists = false
            // list() can return null, and the elvis fallback turns that into an empty loop.
            for (child in baseDir.list() ?: arrayOf()) {
                if ("cordova".equals(child, true)) {
                    cordovaExists = true
                    break
                }
            }
            if (cordovaExists) {
                deleteFile(
                    getFileObj(
                        context.applicationInfo.dataDir + "$BUNDLE_FILE/cordova"
                    )
                )
            }
            val targetFile = getFileObj(bundlePath, "cordova")
            copyRecursively("www", targetFile)
            copyRecursively("cordova", targetFile)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError("Copying Cordova from Assets  ", e.message)
        }
    }

    /**
     * Copies the packaged public tree into the bundle directory, then extracts each zip at its top
     * level in place. Errors are logged, not thrown, so copyBundleToLocal still clears and
     * rebuilds the preferences after a failed copy.
     */
    private fun copyBundleFromAssets() {
        try {
            val baseDir = context.applicationInfo.dataDir + BUNDLE_FILE
            val baseDirFile = getFileObj(baseDir)
            baseDirFile.mkdirs()
            var publicExists = false
            for (child in baseDirFile.list()) {
                if ("public".equals(child, true)) {
                    publicExists = true
                    break
                }
            }

            if (publicExists) {
                deleteFile(getFileObj(baseDir, "public"))
            }

            copyRecursively("public", getFileObj(baseDir, "public"))
            unzipFiles("$baseDir/public", "$baseDir/public")
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError("Copying Bundle from Assets  ", e.message)
        }
    }

    /**
     * Shows the button only for an app with a recorded localHash, that is, one downloaded before.
     * Pending dependent folders count only when the common folder already exists under the public
     * bundle directory.
     */
    fun needToShowUpdateButton(launchUrl: String): Boolean {
        val isWebAppUpdateAvailable = getNeedToDownloadWebAppUrls(launchUrl) != null
        val isRelativeAppsUpdateAvailable = getNeedToDownloadRelativeAppUrls(launchUrl).isNotEmpty()
        val isCommonAppsUpdateAvailable = getNeedToDownloadCommonAppUrls(launchUrl).isNotEmpty()
        return (isWebAppUpdateAvailable
                || isRelativeAppsUpdateAvailable
                || (isCommonAppsUpdateAvailable && commonFolderExists()))
                && !isFirstUpdate(launchUrl)
    }


    /**
     * Checks for a folder named common under the public bundle directory.
     */
    private fun commonFolderExists(): Boolean {
        val path = context.applicationInfo.dataDir + PUBLIC_BUNDLE_FILE
        return getFileObj("$path/common").exists()
    }

    /**
     * AssetManager.list gives an empty array for a file, which is streamed to targetFile; a
     * non-empty listing creates a directory and recurses into each child. An empty asset directory
     * also lists as empty, so open fails and only a warning is logged. Each level catches its own
     * exceptions, so the siblings of a failed child are still copied.
     */
    @ExcludeGenerated
    fun copyRecursively(assetPath: String, targetFile: File) {
        try {
            val children = context.assets.list(assetPath) ?: return
            if (children.isEmpty()) {
                val inputStream: InputStream = context.assets.open(assetPath)
                val outputStream = FileOutputStream(targetFile.absolutePath)
                inputStream.copyTo(outputStream)
                inputStream.close()

                outputStream.flush()
                outputStream.close()
            } else {
                targetFile.mkdir()
                for (file in children) {
                    val assetPathChild = "$assetPath/$file"
                    val targetPathFile = getFileObj(targetFile, file)
                    copyRecursively(assetPathChild, targetPathFile)
                }
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn("Copying Recursively - $assetPath  ${e.message}")
        }
    }

    /**
     * Examines only files directly inside path; each file with a zip extension is extracted into
     * targetPath and then deleted. The loop sits inside the try, so the first failing zip stops
     * the rest.
     */
    @ExcludeGenerated
    private fun unzipFiles(path: String, targetPath: String) {
        try {
            val files = getFileObj(path).listFiles() ?: return
            if (files.isNotEmpty()) {
                for (file in files) {
                    if (file.extension == "zip") {
                        file.unzip(getFileObj(targetPath))
                        deleteFile(file)
                    }
                }
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logInfo("Unzipping Recursively - $path  ", e.message)
        }
    }

    /**
     * Extracts the receiver zip under unzipLocationRoot and does nothing when that root is null.
     * Each entry's canonical destination must begin with the app data directory's canonical path;
     * otherwise a SecurityException aborts the extraction.
     */
    @ExcludeGenerated
    @Throws(IOException::class)
    private fun File.unzip(unzipLocationRoot: File? = null) {
        val rootLocation = context.applicationInfo.dataDir

        val dataDirCanonicalPath = getFileObj(rootLocation).canonicalPath

        val rootFolder = unzipLocationRoot ?: return

        if (!rootFolder.exists()) {
            rootFolder.mkdirs()
        }

        // The sequence is lazy, so each entry is checked, gets its parent folder and is written
        // before the next entry is read. A rejected entry leaves the earlier ones already on disk.
        ZipFile(this).use { zip ->
            zip
                .entries()
                .asSequence()
                .map {
                    val outputFile = getFileObj(rootFolder.absolutePath + File.separator + it.name)
                    val outputFilePath = outputFile.canonicalPath

                    if (!outputFilePath.startsWith(dataDirCanonicalPath)) {
                        SCLogsManager.getSCLogger().logWarn("Failing unzip, trying to write to $outputFilePath instead of dataDir")
                        throw SecurityException("Should not write to $outputFilePath")
                    }

                    ZipIO(it, outputFile)
                }
                .map {
                    // Parent folders are made for every entry, directory entries included, before
                    // the filter below drops directory entries.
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
     * Pairs an entry with its destination so forEach can destructure both.
     */
    @ExcludeGenerated
    data class ZipIO(
        val entry: ZipEntry,
        val output: File
    )

    /**
     * Editor page on the local bundle domain, using the saved language_key or en when none is
     * saved.
     */
    @SuppressWarnings("unused")
    fun richTextUrl(): String {
        return "https://$BUNDLE_LOCAL_DOMAIN/editor/index.html?lang=" + PreferenceManager.getString("language_key", "en")
    }

    /**
     * Serves requests to the bundle domain under path from files in absolutePath. An unsuitable
     * path prefix or a directory outside internal storage makes WebViewAssetLoader throw
     * IllegalArgumentException.
     */
    fun createWebViewAssetLoader(absolutePath: File, path: String): WebViewAssetLoader {
        return WebViewAssetLoader.Builder()
            .setDomain(BUNDLE_LOCAL_DOMAIN)
            .addPathHandler(path, pathHandler(absolutePath))
            .build()
    }

    @ExcludeGenerated
    fun pathHandler(absolutePath: File): WebViewAssetLoader.InternalStoragePathHandler {
        return WebViewAssetLoader.InternalStoragePathHandler(context, absolutePath)
    }

    /**
     * Streams path/zipName into path entry by entry, creating directory entries and writing file
     * entries in 1024-byte chunks. A file entry's parent folder must already exist, from an
     * earlier directory entry or from before; otherwise FileOutputStream throws and the method
     * returns false. Returns true once every entry is handled.
     */
    @ExcludeGenerated
    fun unpackZip(path: String, zipName: String): Boolean {
        Logger.d("unpacking $path | $zipName")
        try {
            FileInputStream("$path/$zipName").use { fileInputStream ->
                ZipInputStream(BufferedInputStream(fileInputStream)).use { zis ->
                    val buffer = ByteArray(1024)
                    var count: Int

                    while (true) {
                        val ze = zis.nextEntry ?: break
                        val filename = ze.name

                        // Skip entries that would be written outside the target folder
                        if (!getFileObj(path, filename).canonicalPath
                                .startsWith(getFileObj(path).canonicalPath + File.separator)
                        ) {
                            zis.closeEntry()
                            continue
                        }

                        // Need to create directories if not exists, or
                        // it will generate an Exception...
                        if (ze.isDirectory) {
                            getFileObj(path, filename).mkdirs()
                        } else {
                            FileOutputStream("$path/$filename").use { fos ->
                                while (zis.read(buffer).also { count = it } != -1) {
                                    fos.write(buffer, 0, count)
                                }
                                fos.close()
                            }
                        }
                        zis.closeEntry()
                    }
                    zis.close()
                }
            }
        } catch (e: IOException) {
            SCLogsManager.getSCLogger().logError(e)
            return false
        }
        return true
    }

    /**
     * Percent-encodes the whole string with Uri.encode. If encoding throws, it returns the raw
     * url, or an empty string for null.
     */
    @ExcludeGenerated
    fun getURLEncodedString(url: String?): String {
        return try {
            return Uri.encode(url)
        } catch (e: Exception) {
            url ?: ""
        }
    }
}
