/*
 * Resets the app to a logged-out state while keeping device-level settings. clearData closes the
 * socket, clears the request map and empties the spot, user and database stores and in-memory
 * caches. It then wipes preferences and writes back a captured set of language, token, manifest
 * and launch values. After that it clears the theme, cancels notifications, deletes the Firebase
 * instance id and finally recreates SpotRepository so later callers find an instance. clearCookies
 * separately empties the WebView cookie store.
 */
package com.garrivik.milestone.utils

import android.app.NotificationManager
import android.content.Context
import android.webkit.CookieManager

import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.garrivik.milestone.AppHolder
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.core.comment.PostCommentRepository
import com.garrivik.milestone.core.network.socket.SocketConnectionManager
import com.garrivik.milestone.core.parser.BaseApiService
import com.garrivik.milestone.core.spot.SpotRepository
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.state_manager.ActivityPostListStateManager
import com.garrivik.milestone.logger.ExtLogger
import com.garrivik.milestone.logger.ExtLoggerUtil
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.plugins.SCHelperDelegate

import java.io.IOException

@ExcludeGenerated
object ClearInfoUtil {

    /**
     * Method to clear cached user data and preferences, keeping app-level settings.
     */
    @JvmStatic
    fun clearData() {
        // Close the socket connection
        SocketConnectionManager.getInstance().closeSocket()

        // Clear the request map in [BaseApiService]
        BaseApiService.clearRequestMap()

        GarrivikManager.clearService()

        // Clear database context
        SpotRepository.getInstance().deleteAllSpot()
        // The spot data is deleted and the last spot id reset through the current instance before
        // clearInstance drops it; the instance is recreated at the end of clearData.
        SpotRepository.getInstance().storeLastSpotId(null)
        SpotRepository.clearInstance()
        // Logs are read before the users and the database are deleted and re-added afterwards, so
        // the log history survives the reset.
        val tempAllLogs: List<ExtLogger>? = ExtLoggerUtil.getInstance().getAllLogs()
        UserRepository.instance.deleteAllUsers()
        UserRepository.clearInstance()
        TalkDatabase.getInstance().deleteDatabase()

        ActivityPostListStateManager.clearStateManagerData()
        SpotHomeUtilsMemoryCache.clearInstance()
        PostCommentRepository.clearInstance()

        // Clear the API token
        PreferenceManager.saveAppToken(null)
        // Null means no logs were read, so nothing is re-added.
        if (tempAllLogs != null) {
            ExtLoggerUtil.getInstance().addAllLogsToDB(tempAllLogs);
        }
        // Every preference to keep must be read before the clear below, which would otherwise
        // discard it.
        val languageKey = PreferenceManager.getString("language_key", "en")
        val diferentSpotInfo = PreferenceManager.getDiferentSpotInfo()

        val appVersionCode: Int = PreferenceManager.getInt("APP_VERSION_CODE", 0)
        val webAppBundleManifestVersion: String? = PreferenceManager.getString("WEB_APP_BUNDLE_MANIFEST_VERSION", "")
        val manifestBundleWebApps: String? = PreferenceManager.getString("MANIFEST_BUNDLE_WEB_APPS", "")
        val manifestBundleCommonApps: String? = PreferenceManager.getString("MANIFEST_BUNDLE_COMMON_APPS", "")

        val actionsManifestDeployedVersion: String? = PreferenceManager.getString("actions-MANIFEST_DEPLOYED_VERSION", "")
        // Manifest versions and bundle lists are kept so the reset does not make them look
        // undeployed.
        val actionsManifestBridgeVersion: Int = PreferenceManager.getInt("actions-MANIFEST_BRIDGE_VERSION", 0)
        val actionsManifestBundleApps: String? = PreferenceManager.getString("actions-MANIFEST_BUNDLE_APPS", "")
        val actionsManifestBundleDependantApps = PreferenceManager.getString("actions-MANIFEST_BUNDLE_DEPENDANT_APPS", "")

        val wso2ChannelId = PreferenceManager.getWso2ChannelId()
        val customAuthType = PreferenceManager.getCustomAuthType()
        val autoStartEnabled = PreferenceManager.isAutoStartEnabled()
        val forceRest = PreferenceManager.isForceRest()
        val launchedBy = PreferenceManager.getLaunchedBy()

        // The CSRF and XSRF token values, ids and name are carried over as well, so they are not
        // lost with the wider clear.
        val xsrfTokenId = PreferenceManager.getString("XSRF_TOKEN_ID", "")
        val xsrfToken = PreferenceManager.getXSRFToken()
        val csrfTokenId = PreferenceManager.getString("CSRF_TOKEN_ID", "")
        val csrfToken = PreferenceManager.getCSRFToken()
        val xsrfTokenName = PreferenceManager.getXSRFTokenName()

        // Clear the cache key data
        SCHelperDelegate.clearCacheKeyData()

        // Clear the preferences
        PreferenceManager.clear()
        // Writes back each value read before the clear, under the same key or setter it came from,
        // so these entries carry over from the earlier preferences.
        PreferenceManager.saveXSRFTokenName(xsrfTokenName)
        PreferenceManager.saveString("XSRF_TOKEN_ID", xsrfTokenId)
        PreferenceManager.saveXSRFToken(xsrfToken)
        PreferenceManager.saveString("CSRF_TOKEN_ID", csrfTokenId)
        PreferenceManager.saveCSRFToken(csrfToken)

        PreferenceManager.saveString("language_key", languageKey)
        PreferenceManager.saveDiferentSpotInfo(diferentSpotInfo)
        PreferenceManager.saveInt("APP_VERSION_CODE", appVersionCode)
        PreferenceManager.saveString("WEB_APP_BUNDLE_MANIFEST_VERSION", webAppBundleManifestVersion)
        PreferenceManager.saveString("MANIFEST_BUNDLE_WEB_APPS", manifestBundleWebApps)
        PreferenceManager.saveString("MANIFEST_BUNDLE_COMMON_APPS", manifestBundleCommonApps)

        PreferenceManager.saveString("actions-MANIFEST_DEPLOYED_VERSION", actionsManifestDeployedVersion)
        PreferenceManager.saveInt("actions-MANIFEST_BRIDGE_VERSION", actionsManifestBridgeVersion)
        PreferenceManager.saveString("actions-MANIFEST_BUNDLE_APPS", actionsManifestBundleApps)
        PreferenceManager.saveString("actions-MANIFEST_BUNDLE_DEPENDANT_APPS", actionsManifestBundleDependantApps)

        PreferenceManager.setWso2ChannelId(wso2ChannelId)
        PreferenceManager.setCustomAuthType(customAuthType)
        PreferenceManager.saveAutoStartEnabled(autoStartEnabled)
        PreferenceManager.saveForceRest(forceRest)
        PreferenceManager.setLaunchedBy(launchedBy)

        AppTheme.clear()

        //To make sure to cancel all pending notifications
        val notificationManager = AppHolder.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Cancels all notifications this app has posted, so none from the cleared session stay
        // visible.
        notificationManager.cancelAll()

        //Delete the Firebase instance id
        if (FirebaseApp.getApps(AppHolder.getContext()).isNotEmpty()) {
            // Runs only when a FirebaseApp has been initialised and the app is not in embedded
            // mode; an IOException is logged as warnings and the reset carries on.
            try {
                if (!BaseApplication.configDetails.isEmbeddedMode) {
                    FirebaseInstanceId.getInstance().deleteInstanceId()
                }
            } catch (e: IOException) {
                SCLogsManager.getSCLogger().logWarn("Error while deleting Firebase instance id")
                SCLogsManager.getSCLogger().logWarn(e)
            }
        }

        // Create instance of Spot repository
        SpotRepository.createInstance()
    }

    /**
     * Method to clear stored cookies
     */
    @JvmStatic
    fun clearCookies() {
        // removeAllCookies runs asynchronously, and the null callback means no completion is
        // awaited; flush then writes the cookie store's current state to persistent storage.
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    }
}
