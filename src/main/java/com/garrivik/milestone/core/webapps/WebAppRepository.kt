/*
 * Parses a JSON web-app list from the list events, stores the apps per spot in the Room database
 * and reads them back, and builds launch URLs for apps with spot, user, language and location
 * query parameters. Parsed lists go straight into saveWebListIntoDB, which tags each app with the
 * current spot id from SpotHomeUtilsMemoryCache before inserting. Inserts and deletes of whole
 * lists go through a single-lane dispatcher, while reads and storeSingleWebApp use the shared
 * dispatcher passed in at creation. One instance is held in the companion object, and getInstance
 * builds it on first use with the database singleton and Dispatchers.IO.
 */
package com.garrivik.milestone.core.webapps

import android.content.Context
import android.text.TextUtils
import android.util.Patterns

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.garrivik.core.extensions.isFalse
import com.garrivik.core.extensions.isTrue
import com.garrivik.milestone.base.marker.RetainClass
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.core.webapps.model.WebAppInfo
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.events.GetWebAppListEvent
import com.garrivik.milestone.events.GetWebAppListRefreshUserSessionEvent
import com.garrivik.milestone.events.WebAppSelectedEvent
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.WebApps
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.WebAppUtils
import com.belvelor.common.R

import java.lang.reflect.Modifier

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The constructor is private, so instances come only from createInstance or getInstance in the
 * companion.
 */
class WebAppRepository private constructor(
    private val talkDatabase: TalkDatabase,
    private val coroutineDispatcher: CoroutineDispatcher
) : RetainClass {

    // Writes start one at a time, in the order they are made, so Room runs them in that order: a
    // spot's delete made before its save can no longer run after it and remove the saved rows.
    @OptIn(ExperimentalCoroutinesApi::class)
    private val writeDispatcher = coroutineDispatcher.limitedParallelism(1)

    /**
     * Both event overloads pass their raw result string to the private parser, so each call also
     * saves the parsed list to the database.
     */
    fun getApps(webAppListEvent: GetWebAppListEvent): MutableList<WebAppInfo>? {
        return getApps(webAppListEvent.result)
    }

    fun getApps(webAppListEvent: GetWebAppListRefreshUserSessionEvent): MutableList<WebAppInfo>? {
        return getApps(webAppListEvent.result)
    }

    /**
     * Stamps every app in the list with the current spot id, changing the caller's objects, and
     * queues a bulk insert. Nothing is queued when the spot id is null or the list is null or
     * empty. The flag returned is the local value as it stands when launch returns, and the
     * coroutine sets it only after insertAll finishes.
     */
    fun saveWebListIntoDB(webAppList: List<WebAppInfo>?): Boolean {
        var isSuccess = false
        try {
            val spotId = SpotHomeUtilsMemoryCache.getInstance().currentSpotId
            if (spotId != null && webAppList != null && ObjectHelper.isNotEmpty(webAppList)) {
                // Setting the spot before the launch means the rows carry the spot that was
                // current at call time, even if it changes before the insert runs.
                for (app in webAppList) app.spotId = spotId
                // The insert is launched after the repository's earlier writes and is not awaited here.
                CoroutineScope(writeDispatcher).launch {
                    val webAppDao = talkDatabase.webAppInfoDao()
                    webAppDao.insertAll(webAppList)
                    isSuccess = true
                }
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
        return isSuccess
    }


    /**
     * A null spot id does nothing. The try covers only the launch, so an exception thrown by the
     * DAO inside the coroutine is not caught by this block.
     */
    fun deleteAppsFromDB(spotId: String?) {
        try {
            if (spotId != null) {
                CoroutineScope(writeDispatcher).launch {
                    val webAppDao = talkDatabase.webAppInfoDao()
                    webAppDao.deleteAppsfromdb(spotId)
                }
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(("error while deleting multiple spot" + e.message))
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }

    /**
     * Runs on the shared dispatcher, not writeDispatcher, so this insert is not ordered against
     * saveWebListIntoDB or deleteAppsFromDB.
     */
    fun storeSingleWebApp(webAppInfo: WebAppInfo): Boolean {
        var isSuccess = false
        CoroutineScope(coroutineDispatcher).launch {
            val webAppDao = talkDatabase.webAppInfoDao()
            webAppDao.insert(webAppInfo)
            isSuccess = true
        }
        return isSuccess
    }

    /**
     * Suspends until the query on coroutineDispatcher finishes. A null spot id gives an empty list
     * without touching the database. The log line runs before the result is awaited, not after the
     * query ends.
     */
    suspend fun getAllWebAppLisFromDB(spotId: String?): List<WebAppInfo> {
        val deferred = CoroutineScope(coroutineDispatcher).async {
            if (spotId == null) return@async emptyList<WebAppInfo>()
            val webAppDao = talkDatabase.webAppInfoDao()
            webAppDao.getAll(spotId) as MutableList<WebAppInfo>

        }
        SCLogsManager.getSCLogger().logInfo("getAllWebAppLisFromDB Spot from db")

        return deferred.await()
    }

    /**
     * Returns null for a null spot id. Otherwise it returns what the DAO lookup by spot and app id
     * gives, and appId is passed through even when it is null.
     */
    suspend fun getWebAppById(spotId: String?, appId: String?): WebAppInfo? {
        val deferred = CoroutineScope(coroutineDispatcher).async {
            if (spotId == null) return@async null
            val webAppDao = talkDatabase.webAppInfoDao()
            webAppDao.getWebAppById(spotId, appId)
        }
        return deferred.await()
    }

    /**
     * Blocks the calling thread in runBlocking until the query coroutine joins. The list is
     * assigned inside the launched coroutine and read only after join(), which orders the write
     * before the read. A null spot id returns a fresh empty list.
     */
    fun getHiddenWebAppLisFromDB(spotId: String?, isHidden: Boolean): MutableList<WebAppInfo> {
        return runBlocking {
            var webAppList: MutableList<WebAppInfo> = mutableListOf()
            if (spotId == null) return@runBlocking webAppList
            val deferred = CoroutineScope(coroutineDispatcher).launch {
                val webAppDao = talkDatabase.webAppInfoDao()
                webAppList = webAppDao.getHiddenWebAppLisFromDB(spotId, isHidden) as MutableList<WebAppInfo>
                SCLogsManager.getSCLogger().logInfo("getAllWebAppLisFromDB Spot from db", webAppList)
            }
            deferred.join()
            return@runBlocking webAppList
        }
    }

    /**
     * Gson is built to skip final, transient and static fields when mapping the JSON onto WebApps.
     * If parsing throws, or the input yields null (as empty input does), the list stays the
     * initial empty list. On success it becomes webApps.apps, which may be null. Either way it
     * goes to saveWebListIntoDB, which ignores null or empty lists.
     */
    private fun getApps(result: String): MutableList<WebAppInfo>? {
        val gson = GsonBuilder()
            .excludeFieldsWithModifiers(
                Modifier.FINAL,
                Modifier.TRANSIENT,
                Modifier.STATIC
            ).create()
        var webAppList: MutableList<WebAppInfo>? = mutableListOf()
        try {
            val webApps = gson.fromJson<WebApps>(result, object : TypeToken<WebApps>() {

            }.type)
            if (webApps == null) {
                Logger.d("webapps", "no web apps found")
                SCLogsManager.getSCLogger().logInfo("No web apps found")
            } else {
                SCLogsManager.getSCLogger().logInfo("Notifications received successfully")
                webAppList = webApps.apps
            }

        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }
        saveWebListIntoDB(webAppList)
        return webAppList
    }

    fun buildWebAppUrl(context: Context, webAppInfo: WebAppInfo): String? {
        val url = webAppInfo.url.trim()
        var finalUrl = if (isValidUrl(url)) {
            url
        } else {
            PreferenceManager.getTalkVanityUrl() + url
        }
        val buildUrl = StringBuilder()
        // Uses contains, not startsWith, so a scheme found anywhere in the string counts as
        // present.
        if (!finalUrl.contains(HTTPS_SCHEME) && !finalUrl.contains(HTTP_SCHEME)) {
            buildUrl.append(HTTPS_SCHEME)
        }
        buildUrl.append(finalUrl)
        SCLogsManager.getSCLogger().logInfo(finalUrl)
        return buildWebAppUrl(context, buildUrl.toString(), webAppInfo._id, "", "")
    }

    /**
     * Null or empty input is invalid. Otherwise the whole string must match Android's
     * Patterns.WEB_URL.
     */
    private fun isValidUrl(urlString: String?): Boolean {
        return if (urlString.isNullOrEmpty()) {
            return false
        } else {
            Patterns.WEB_URL.matcher(urlString).matches()
        }
    }

    fun buildWebAppUrl(
        context: Context,
        url: String?,
        id: String?,
        groupId: String?,
        groupName: String?
    ): String? {
        val buildUrl = StringBuilder()
        var finalUrl = url ?: ""
        if (finalUrl.startsWith("file:///").isFalse) {
            if (!isValidUrl(finalUrl)) {
                finalUrl = PreferenceManager.getTalkVanityUrl() + finalUrl
            }
            if (!finalUrl.contains(HTTPS_SCHEME) && !finalUrl.contains(HTTP_SCHEME)) {
                buildUrl.append(HTTPS_SCHEME)
            }
        }
        buildUrl.append(finalUrl)

        // The query opens with '?' unless the URL already holds one. A URL ending in '?x=1' gets
        // '&aid=…', while one with no query gets '?aid=…'.
        if (buildUrl.toString().contains("?")) {
            buildUrl.append("&aid=${WebAppUtils.getInstance().getURLEncodedString(id)}")
        } else {
            buildUrl.append("?aid=${WebAppUtils.getInstance().getURLEncodedString(id)}")
        }
        buildUrl.append(
            "&cname=${
                WebAppUtils.getInstance().getURLEncodedString(
                    SpotHomeUtilsMemoryCache.getInstance().currentSpotName
                )
            }"
        )
        buildUrl.append("&uid=${WebAppUtils.getInstance().getURLEncodedString(UserRepository.instance.currentUserId)}")
        // oid carries the same current user id as uid.
        buildUrl.append("&oid=${WebAppUtils.getInstance().getURLEncodedString(UserRepository.instance.currentUserId)}")
        buildUrl.append("&cid=${WebAppUtils.getInstance().getURLEncodedString(SpotHomeUtilsMemoryCache.getInstance().currentSpotId)}")
        buildUrl.append("&cv=1.0")
        buildUrl.append("$LANG${PreferenceManager.getString("language_key", "en")}")
        buildUrl.append("&isMobile=true")

        val location = PreferenceManager.getSavedLocation()
        if (location != null) {
            buildUrl.append("&log=&lat=${location.latitude}")
            buildUrl.append("&log=&lng=${location.longitude}")
        }
        // isRTL is appended only when the resource flag is true, so whenever it is present its
        // value is true.
        if (context.resources?.getBoolean(R.bool.is_right_to_left)!!) {
            buildUrl.append("&isRTL=${context.resources?.getBoolean(R.bool.is_right_to_left)!!}")
        }
        // Group id and name are appended as given, without passing them through
        // getURLEncodedString.
        if (!TextUtils.isEmpty(groupId)) {
            buildUrl.append("&tgid=$groupId")
        }
        if (!TextUtils.isEmpty(groupName)) {
            buildUrl.append("&tgname=$groupName")
        }
        PreferenceManager.saveWebAppUrl(buildUrl.toString())
        return buildUrl.toString()
    }

    /**
     * Builds the URL for the action at the event's position in its sponsored data. A '#' fragment
     * is cut off first and appended again after all parameters, so the parameters land in the
     * query rather than the fragment. Any exception is logged, including a null sponsoredData or
     * position or an index out of range. In that case whatever was built so far is returned.
     */
    fun webAppUrlBuilder(
        actionSetEvent: WebAppSelectedEvent
    ): String? {
        val buildUrl = java.lang.StringBuilder()
        try {

            val webAppInfoWeb = actionSetEvent.sponsoredData
            val position = actionSetEvent.position
            var url = webAppInfoWeb!!.actions[position!!].url
            var hashIndex: String = ""
            if (url.contains("#").isTrue) {
                val hashValue: Int = url.indexOf("#")
                hashIndex = url.substring(hashValue)
                url = url.substring(0, hashValue)
            }
            if (!url.contains("http://").isTrue && !url.contains("https://").isTrue) {
                buildUrl.append("https://")
            }
            SCLogsManager.getSCLogger().logInfo(url)
            buildUrl.append(url)
            buildUrl.append("")

            // A PDF is detected by a .pdf or .PDF ending, either on the whole URL or on the part
            // before the first '?'. For example, 'doc.pdf?v=2' counts.
            var isPdf = buildUrl.toString().endsWith(".pdf")

            if (!isPdf) {
                isPdf = buildUrl.toString().endsWith(".PDF")
            }
            var hasQuestionMark = buildUrl.toString().contains("?")
            if (!isPdf && hasQuestionMark) {
                val subUrl = buildUrl.toString().substring(0, buildUrl.indexOf("?"))
                isPdf = subUrl.endsWith(".pdf") || subUrl.endsWith(".PDF")
            }
            if (buildUrl.toString().contains("?")) {
                buildUrl.append("&aid=" + WebAppUtils.getInstance().getURLEncodedString(webAppInfoWeb.appId))
            } else {
                buildUrl.append("?aid=" + WebAppUtils.getInstance().getURLEncodedString(webAppInfoWeb.appId))
            }
            buildUrl.append("&cname=" + WebAppUtils.getInstance().getURLEncodedString(SpotHomeUtilsMemoryCache.getInstance().currentSpotName))
            buildUrl.append("&uid=" + WebAppUtils.getInstance().getURLEncodedString(UserRepository.instance.currentUserId))
            buildUrl.append("&cid=" + WebAppUtils.getInstance().getURLEncodedString(SpotHomeUtilsMemoryCache.getInstance().currentSpotId))
            buildUrl.append("&cv=1.0")
            buildUrl.append("&lang=" + PreferenceManager.getString("language_key", "en"))
            val location = PreferenceManager.getSavedLocation()
            if (location != null) {
                buildUrl.append("&lat=" + location.latitude)
                buildUrl.append("&lng=" + location.longitude)
            }
            if (hashIndex.isNotEmpty()) {
                buildUrl.append(hashIndex)
            }
            if (isPdf) {
                // PDFs are shown through the Google Docs viewer
                val pdfUrl = buildUrl.toString().trim()
                buildUrl.clear()
                buildUrl.append("https://docs.google.com/gview?embedded=true&url=$pdfUrl")
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }
        return buildUrl.toString()
    }

    companion object {
        const val HTTP_SCHEME: String = "http://"
        const val LANG: String = "&lang="
        const val HTTPS_SCHEME: String = "https://"

        @Volatile
        private var mInstance: WebAppRepository? = null

        /**
         * When an instance already exists, the arguments are ignored and that instance is
         * returned.
         */
        fun createInstance(
            talkDatabase: TalkDatabase,
            coroutineDispatcher: CoroutineDispatcher
        ): WebAppRepository {
            if (mInstance == null) {
                synchronized(WebAppRepository::class.java) {
                    mInstance = WebAppRepository(talkDatabase, coroutineDispatcher)
                }
            }
            return mInstance!!
        }

        fun getInstance(): WebAppRepository {
            return if (mInstance == null) {
                createInstance(
                    TalkDatabase.getInstance()!!,
                    Dispatchers.IO
                )
            } else mInstance!!
        }

        /**
         * After clearing, the next getInstance builds a new repository with its own single-lane
         * write dispatcher. Writes still queued on the old one are therefore not ordered against
         * writes made through the new one.
         */
        fun clearInstance() {
            mInstance = null
        }
    }
}
