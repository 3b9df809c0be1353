/*
 * Hosts a Cordova web view that shows one micro app, either from a locally bundled copy or from a
 * server URL built from the stored app record. onCreate reads the arguments into the app id, name,
 * group and launch URL. onViewCreated then configures the web view, and checkForUpdates either
 * opens the update screen or goes straight to launchWebView. Launching reads the stored app list
 * and CSRF token off the main thread and passes them to applyCookies on the main dispatcher;
 * setCookie loads launchUrl only when the cookie manager reports success. While resumed, the
 * fragment handles Otto bus requests from the web app, and picker and update results arrive
 * through onActivityResult.
 */
package com.garrivik.milestone.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebSettings
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.nguyenhoanglam.Videopicker.model.Video
import com.nguyenhoanglam.imagepicker.model.Asset
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.base.BaseGallery
import com.garrivik.milestone.base.marker.HideToolbar
import com.garrivik.milestone.core.apps.AppService
import com.garrivik.milestone.core.webapps.WebAppRepository
import com.garrivik.milestone.core.webapps.constants.WebAppBundlingConstants
import com.garrivik.milestone.events.AlertFromMicroappsEvent
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.ContentCreationEvent
import com.garrivik.milestone.events.GetFileEvent
import com.garrivik.milestone.events.GetWebAppListRefreshUserSessionEvent
import com.garrivik.milestone.events.LaunchAlertEvent
import com.garrivik.milestone.events.LaunchMicroAppAttachmentEvent
import com.garrivik.milestone.events.LaunchWebAppUpdateEvent
import com.garrivik.milestone.events.LaunchWebScanningEvent
import com.garrivik.milestone.events.NoInternetLayout
import com.garrivik.milestone.events.OpenOtherMicroAppEvent
import com.garrivik.milestone.events.TabHideEvent
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.actions.CordovaFragment
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.FullScreenImageDetails
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.permision.utils.PermissionUtils
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.receivers.NetworkMonitorCallback
import com.garrivik.milestone.scanner.WebScanningFragment
import com.garrivik.milestone.service.WebAttachmentService
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.CustomCordovaWebViewImpl
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.RequestCountDownTimer
import com.garrivik.milestone.utils.SCDeviceUtil
import com.garrivik.milestone.utils.WebAppUtils
import com.garrivik.milestone.utils.download.DownloadFileTask
import com.garrivik.milestone.utils.download.DownloadFileTaskNewAPi
import com.garrivik.plugins.SCHelperDelegate
import com.squareup.otto.Subscribe
import com.belvelor.common.R
import com.belvelor.common.databinding.FragmentWebAppBinding
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.cordova.CordovaWebView
import org.apache.cordova.CordovaWebViewImpl
import org.apache.cordova.engine.SystemWebView
import org.apache.cordova.engine.SystemWebViewEngine

class MicroAppsFragment : CordovaFragment(), View.OnClickListener, HideToolbar {
    private var networkMonitorCallback: NetworkMonitorCallback? = null
    /**
     * Chooses the branch in launchWebView. false, the default, tries the local bundle; true
     * rebuilds launchUrl from the stored app record. Only onActivityResult sets it, from the
     * update screen's result code.
     */
    private var launchFromServer: Boolean = false
    /**
     * Must be non-null when launching from server, because launchWebView dereferences it with !!.
     * It is replaced when another micro app is opened inside this same fragment.
     */
    var appId: String? = null
    private var appName: String? = null
    var sessionName: String? = null
    /**
     * Set to true only in onOpenOtherMicroApp, just before another micro app is loaded in place of
     * the current one.
     */
    var clearHistory: Boolean = false
    var groupName: String? = null
    var groupId: String? = null
    /**
     * Stays true only when there are no arguments at all. When arguments exist but lack the key,
     * initBundle turns it into false.
     */
    private var isFromContentCreation = true
    /**
     * Becomes true once interceptLaunchURL has rewritten launchUrl to the local bundle path. It
     * stays false when the remote URL is kept.
     */
    var urlIntercepted: Boolean = false
    lateinit var mBinding: FragmentWebAppBinding

    /**
     * initBundle creates this with a numeric zone offset pattern and pins it to GMT, so the
     * formatted text does not depend on the device time zone.
     */
    var simpleDateFormat: SimpleDateFormat? = null
    /**
     * Cooldown shown after Try again is tapped; onClick replaces it on each tap.
     */
    var countDownTimer: CountDownTimer? = null
    var timeoutRunnable: Runnable? = null
    var mIsFromPushNotification = false
    /**
     * Assigned in makeWebView. setupWebView reads it for SCHelperDelegate, so makeWebView has to
     * have run first. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var cordovaWebViewImpl: CordovaWebViewImpl
    /**
     * Created in setupWebView. onDestroy clears it and drops the reference.
     */
    private var scHelperDelegate: SCHelperDelegate? = null

    /**
     * Views come from the view binding in onCreateView, so the base hook has nothing to build.
     */
    override fun createViews() {
        // no implementation required
    }

    /**
     * Created lazily on the main looper. onStop removes every pending callback and message on it,
     * so nothing posted through it runs after the fragment stops.
     */
    internal val mainThreadHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * initBundle runs here, before any view exists, so onCreateView can already report appId,
     * appName and launchUrl to analytics.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SCLogsManager.getSCLogger().logInfo("Web App Fragment Launched")
        initBundle()
        updateStatusBar()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = FragmentWebAppBinding.inflate(inflater, container, false)
        // launchUrl is still the trimmed argument URL at this point. interceptLaunchURL or
        // launchWebView may rewrite it later.
        AppService.getInstance().shareAnalyticsData(appId, appName, launchUrl)
        return mBinding.root
    }

    /**
     * Order matters. setupActionBar comes first, then super.init, which must precede setupWebView
     * because that reads appView and cordovaWebViewImpl. registerListeners needs the binding.
     * checkForUpdates runs last because it may start loading the page immediately.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupActionBar()
        super.init()
        setupWebView()
        registerListeners()
        checkForUpdates()
    }

    override fun setupActionBar() {
        if (BaseApplication.configDetails.isEmbeddedMode) {
            // The "" + prefix turns a null appName into the text "null" instead of failing.
            sentNavCompleteEvent("" + appName)
        }
        super.setupActionBar()
    }

    /**
     * When the fragment is shown again after being hidden, the action bar is set up again, just as
     * it is in onResume.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setupActionBar()
        }
    }

    /**
     * Every string key defaults to "". When arguments is null, the fields keep their declared
     * defaults: null strings, and true for isFromContentCreation.
     */
    private fun initBundle() {
        val bundleData = arguments
        bundleData?.let {
            // Surrounding whitespace is trimmed so that the update check, the identifier lookup
            // and Uri.parse all see the bare URL.
            launchUrl = it.getString(BUNDLE_APP_URL, "").trim()
            appId = it.getString(BUNDLE_APP_ID, "")
            appName = it.getString(BUNDLE_APP_NAME, "")
            groupName = it.getString(BUNDLE_GROUP_NAME, "")
            groupId = it.getString(BUNDLE_GROUP_ID, "")
            isFromContentCreation = it.getBoolean(IS_FROM_CONTENT_CREATION, false)
            mIsFromPushNotification = it.getBoolean(BUNDLE_FROM_PUSH_NOTIFICATION, false)
        }

        simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("GMT")
        }
        SCLogsManager.getSCLogger().logInfo("Init Bundle App ID", appId)
        SCLogsManager.getSCLogger().logInfo("Init Bundle App Name", appName)
        SCLogsManager.getSCLogger().logInfo("Init Bundle Group Name", groupName)
        SCLogsManager.getSCLogger().logInfo("Init Bundle Group ID", groupId)
        SCLogsManager.getSCLogger().logInfo("Init Bundle From Content Creation", isFromContentCreation)
        SCLogsManager.getSCLogger().logInfo("Init Bundle From Push Notification", mIsFromPushNotification)
    }

    /**
     * The offline layout starts hidden. Try again reacts both to clicks, through onClick, and to
     * touches, for press feedback.
     */
    private fun registerListeners() {
        mBinding.noInternetRelativeLayout.visibility = View.GONE
        mBinding.tryAgainLayout.setOnClickListener(this)

        // Dims the button to 30% alpha while it is pressed and restores full alpha on release. A
        // cancelled gesture (ACTION_CANCEL) is not handled, so the button stays dimmed in that
        // case.
        mBinding.tryAgainLayout.setOnTouchListener { _, event ->

            if (event.action == MotionEvent.ACTION_DOWN) {
                mBinding.tryAgainLayout.alpha = 0.3f
            } else if (event.action == MotionEvent.ACTION_UP) {
                mBinding.tryAgainLayout.alpha = 1.0f
            }
            // Returning false leaves the event unconsumed. Without it, the click listener and
            // onClick would never fire.
            false
        }
    }

    private fun setupWebView() {
        forceInterceptBack(mBinding.cordovaWebView)
        mBinding.cordovaWebView.visibility = View.VISIBLE
        mBinding.cordovaWebView.settings.javaScriptEnabled = true
        mBinding.cordovaWebView.settings.allowFileAccess = false
        mBinding.cordovaWebView.settings.allowFileAccessFromFileURLs = false
        mBinding.cordovaWebView.settings.allowUniversalAccessFromFileURLs = false
        mBinding.cordovaWebView.settings.allowContentAccess = false
        mBinding.cordovaWebView.settings.domStorageEnabled = true
        mBinding.cordovaWebView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        mBinding.cordovaWebView.settings.userAgentString = SCDeviceUtil.getUserAgentString()
        Logger.d("User agent: ${mBinding.cordovaWebView.settings.userAgentString}")
        // Connectivity is checked only once, at setup. Offline, the page can come only from the
        // web view cache, and this mode is not reverted if the network returns later.
        if (!NetworkUtils.getInstance().isNetworkConnected) {
            mBinding.cordovaWebView.settings.cacheMode = WebSettings.LOAD_CACHE_ONLY
        }
        // Java resolves the leading slash in the child against the parent, giving filesDir/bundle.
        // interceptLaunchURL checks for app folders under its public subfolder.
        val microAppDirectory = File(requireContext().filesDir, "/bundle/")
        val assetLoader = WebAppUtils.getInstance().createWebViewAssetLoader(microAppDirectory, "/microapp/")
        // Serves the locally bundled micro app files through the asset loader, and drives the
        // progress bar, load timeout and offline layout
        mBinding.cordovaWebView.webViewClient = MicroAppsFragmentWebViewClient(this, assetLoader, appView.engine)
        // This needs cordovaWebViewImpl and cordovaInterface, so it has to follow makeWebView and
        // super.init.
        scHelperDelegate = SCHelperDelegate(cordovaWebViewImpl, cordovaInterface)
    }

    /**
     * When an update exists, WebAppUpdateFragment is added and the web view is not loaded yet.
     * Loading resumes once the update result comes back through onActivityResult or
     * LaunchWebAppUpdateEvent. With no update, the page launches right away.
     */
    private fun checkForUpdates() {
        if (WebAppUtils.getInstance().isUpdateAvailable(launchUrl.orEmpty())) {
            val bundle = Bundle()
            bundle.putString("BUNDLE_WEB_APP_URL", launchUrl)
            bundle.putString("BUNDLE_WEB_APP_NAME", appName)
            // The launch type is passed on from this fragment's own arguments, defaulting to ""
            // when it is absent.
            arguments?.let { arg ->
                bundle.putString("APP_LAUNCH_TYPE", arg.getString("APP_LAUNCH_TYPE", ""))
            }
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                requireActivity(),
                WebAppUpdateFragment::class.java,
                bundle, true, false,
            )
        } else {
            SCLogsManager.getSCLogger().logInfo("Updates are not available for the Web App")
            launchWebView()
        }
    }

    /**
     * Wraps the binding's SystemWebView in a SystemWebViewEngine and a CustomCordovaWebViewImpl,
     * and keeps that instance in the lateinit field that setupWebView and noInternetLayout use.
     */
    override fun makeWebView(): CordovaWebView {
        cordovaWebViewImpl =
            CustomCordovaWebViewImpl(SystemWebViewEngine(mBinding.cordovaWebView))
        return cordovaWebViewImpl
    }

    /**
     * Try again swaps the button for a countdown, so a retry cannot be repeated until the timer
     * ends. The page reloads only when the network is up; when offline, just the countdown runs.
     */
    override fun onClick(v: View?) {
        when (v) {
            mBinding.tryAgainLayout -> {
                mBinding.tryAgainLayout.visibility = View.GONE
                mBinding.timerIntervalLayout.visibility = View.VISIBLE
                // 31 × 1000 = 31 000 ms. With 1000 ms ticks, the timer text updates about 31 times
                // before RequestCountDownTimer can restore the button.
                val countDownTime = 31 * 1000L
                countDownTimer = RequestCountDownTimer(
                    countDownTime,
                    1000,
                    mBinding.timerIntervalLayout,
                    mBinding.tryAgainLayout,
                    mBinding.timerInterval,
                ).apply { start() }
                if (NetworkUtils.getInstance().isNetworkConnected) {
                    loadUrl(launchUrl)
                }
            }
        }
    }

    /**
     * The web view is made visible and the round progress bar hidden before either branch runs.
     * Neither branch loads the page directly; loading happens once the cookie is set.
     */
    private fun launchWebView() {
        mBinding.cordovaWebView.visibility = View.VISIBLE
        mBinding.roundProgressBar.visibility = View.GONE
        // Local path: interceptLaunchURL runs synchronously on the calling thread, so launchUrl
        // has already been rewritten when initiateCookie starts on the io dispatcher.
        if (!launchFromServer) {
            SCLogsManager.getSCLogger().logInfo("Intercepting Launch URL")
            SCLogsManager.getSCLogger().logInfo("Launch from Server ", launchFromServer)
            interceptLaunchURL()
            lifecycleScope.launch(coroutineContextProvider.io) {
                initiateCookie()
            }
        } else {
            lifecycleScope.launch(coroutineContextProvider.io) {
                // Without a current spot id, the coroutine ends quietly and nothing is loaded.
                val currentSpotId = SpotHomeUtilsMemoryCache.getInstance().currentSpotId ?: return@launch
                val webAppInfo = WebAppRepository.getInstance().getWebAppById(
                    currentSpotId,
                    appId!!,
                )
                // When no stored record matches appId, launchUrl stays unchanged and no cookie is
                // set, so the page is not loaded.
                webAppInfo?.let {
                    // launchUrl is replaced inside the same coroutine before initiateCookie, so
                    // the cookie callback loads the server URL built from the record, group id and
                    // group name.
                    launchUrl = WebAppRepository.getInstance().buildWebAppUrl(
                        requireContext(),
                        it.url,
                        it._id,
                        groupId,
                        groupName,
                    )
                    initiateCookie()
                }
            }
        }
    }

    /**
     * An empty launchUrl leaves everything unchanged. The stored app record is looked up by the
     * unique identifier derived from the launch URL; when there is no record, the URL is kept.
     */
    private fun interceptLaunchURL() {
        if (TextUtils.isEmpty(launchUrl)) {
            return
        }
        val uri = Uri.parse(launchUrl)
        SCLogsManager.getSCLogger().logInfo("Launching Web App")
        val webAppInfo = WebAppUtils.getInstance().getWebAppFromUrl(
            WebAppUtils.getInstance().getUniqueIdentifier(launchUrl.orEmpty()),
        )
        webAppInfo?.let {
            val path = webAppInfo.startHtmlPath
            Logger.d("path: /microapp/public | app: $path")
            // The local URL keeps the start path from the stored app record. The query and then
            // the fragment of the original launch URL are appended in that order. For example,
            // start path "/app/index.html" with "...?a=1#x" gives
            // ".../microapp/public/app/index.html?a=1#x".
            // The bundle's host is the one the web view's asset loader serves (WebAppUtils).
            var localPath = "${WebAppUtils.BUNDLE_URL}/microapp/public$path"
            // App folders are looked for here, by app name. Under the standard app data layout,
            // this is the public subfolder of the directory the asset loader serves.
            val directoryPath = requireContext().applicationInfo.dataDir + "/files/bundle/public"
            SCLogsManager.getSCLogger().logInfo("Web App Index File Path $localPath")
            // Only the app's folder is checked, not the start file itself. For an app named "crm",
            // the check is for files/bundle/public/crm.
            val refinedFile = File(directoryPath, webAppInfo.name)
            if (refinedFile.exists()) {
                SCLogsManager.getSCLogger().logInfo("Web App Local Folder Exists")
                // The encoded forms are reused as they are, so the query and fragment are not
                // encoded a second time. Empty parts are skipped, so no bare "?" or "#" is
                // appended.
                if (!TextUtils.isEmpty(uri.encodedQuery)) localPath += "?" + uri.encodedQuery
                localPath = if (uri.encodedFragment != null && !TextUtils.isEmpty(uri.encodedFragment)) {
                    localPath + "#" + uri.encodedFragment
                } else {
                    localPath
                }
                launchUrl = localPath
                SCLogsManager.getSCLogger().logInfo("Web App Local Launch URL $launchUrl")
                urlIntercepted = true
            } else {
                SCLogsManager.getSCLogger().logDebug("Local file does not exists $refinedFile")
            }
        }
    }

    /**
     * Called from io coroutines. It returns without loading anything when there is no current spot
     * or no stored micro app. The CSRF token is read on the io thread, then the code switches to
     * the main dispatcher for applyCookies.
     */
    internal suspend fun initiateCookie() {
        val currentSpotId = SpotHomeUtilsMemoryCache.getInstance().currentSpotId ?: return
        val microApps = WebAppRepository.getInstance().getAllWebAppLisFromDB(currentSpotId)
        if (microApps.isEmpty()) {
            SCLogsManager.getSCLogger().logInfo("app is empty")
            return
        }
        val cookie = PreferenceManager.getCSRFToken()
        withContext(coroutineContextProvider.main) {
            applyCookies(cookie, microApps)
        }
    }

    /**
     * A null or empty cookie does nothing, and the page is not loaded. cookieExpiry is in seconds;
     * for example, 3600 yields an expiry one hour from now. The date is formatted in US English,
     * first in local time for the log and then in UTC for the cookie.
     */
    internal fun setCookie(cookieName: String?, cookie: String?, cookieExpiry: Long) {
        Logger.d("cookie: ${if (cookie.isNullOrEmpty()) "empty" else "present"}")
        if (!cookie.isNullOrEmpty()) {
            val cookieExpiryTime = System.currentTimeMillis() + cookieExpiry * 1000
            val sdf = SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US)
            val date = Date(cookieExpiryTime)
            Logger.d("Local Time: ${sdf.format(date)}")
            // The zone is set after the local time is logged, so the same Date is formatted once
            // in local time and once in UTC.
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            val utcTime = sdf.format(date)
            Logger.d("UTC Time: $utcTime")
            val cookieSyncManager = CookieSyncManager.createInstance(mBinding.cordovaWebView.context)
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            // The cookie is scoped to the stored server URL, not to launchUrl. It is therefore set
            // for the server even when the page comes from the local bundle host.
            val url = PreferenceManager.getServerURL()

            SCLogsManager.getSCLogger().logInfo("Android Version", Build.VERSION.SDK_INT)

            cookieSyncManager.sync()
            // The cookie string has the form "name=value; SameSite=None; Secure; expires=<UTC
            // time>". loadUrl(launchUrl) runs only when the callback reports true; false or null
            // only logs, and the page stays unloaded.
            cookieManager.setCookie(
                url,
                cookieName + "=" + cookie +
                    "; SameSite=None; " +
                    "Secure; " + "expires=" + utcTime,
            ) { value ->
                if (value != null) {
                    if (value) {
                        SCLogsManager.getSCLogger().logInfo("cookie is  set and loading URL")
                        val cookies = cookieManager.getCookie(url)
                        SCLogsManager.getSCLogger().logInfo(
                            "Getting cookie inside callback : ${if (ObjectHelper.isEmpty(cookies)) "empty" else "present"}",
                        )
                        SCLogsManager.getSCLogger().logInfo("is cookie set: ${ObjectHelper.isEmpty(cookies)}")
                        loadUrl(launchUrl)
                    } else {
                        SCLogsManager.getSCLogger().logInfo("Cookie is not set")
                    }
                } else {
                    SCLogsManager.getSCLogger().logInfo("Cookie is not set and is null")
                }
            }
        }
    }

    /**
     * Two kinds of result arrive here. UPDATE_ACTIVITY_RESULT carries the update screen's outcome.
     * Any other request code is treated as a media picker result and goes back to the web app's
     * file listener. Result codes other than OK or CANCELED are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 8888: result of the web app update screen; 6791 means launch from server
        if (requestCode == WebAppBundlingConstants.UPDATE_ACTIVITY_RESULT) {
            if (resultCode == WebAppBundlingConstants.RESULT_LOAD_FROM_BUNDLE ||
                resultCode == WebAppBundlingConstants.RESULT_LOAD_FROM_SERVER
            ) {
                // A bundle result leaves this false, so launchWebView takes the local interception
                // path.
                launchFromServer = resultCode == WebAppBundlingConstants.RESULT_LOAD_FROM_SERVER
                launchWebView()
            } else {
                // Any other outcome from the update screen closes this fragment without loading
                // the app.
                finishCurrentFragment()
            }
        } else {
            if (resultCode == Activity.RESULT_OK) {
                // The file listener is static on SCHelperDelegate. Without one, a picked file is
                // ignored because there is nowhere to send it.
                if (SCHelperDelegate.getFileListener != null) {
                    SCLogsManager.getSCLogger().logDebug("data: ${data!!.data}")
                    handleImageAndVideo(data)
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled pick is reported as success with the text "cancelled", not as a
                // failure.
                SCHelperDelegate.getFileListener?.success("cancelled")
            }
        }
    }

    /**
     * A missing "ImagePickerAssets" extra is treated as an empty list and reported as a failure.
     * Only the first asset is used, which matches the limit of 1 set in onGetFileEvent.
     */
    private fun handleImageAndVideo(data: Intent?) {
        val images = data?.getParcelableArrayListExtra<Asset>("ImagePickerAssets") ?: ArrayList()
        if (ObjectHelper.isEmpty(images)) {
            SCHelperDelegate.getFileListener?.failure("Failed to get file path")
            return
        }
        val isVideoAssets = FileUtils.instance.isVideoAsset(images)
        val uris = FileUtils.instance.getUrlsFromAssets(images)
        SCLogsManager.getSCLogger().logDebug("uris: $uris")
        if (isVideoAssets) {
            if (ObjectHelper.isEmpty(uris)) {
                SCHelperDelegate.getFileListener?.failure("Failed to get video file path")
            } else {
                // Videos use the asset's own path, while images use the first URL from
                // getUrlsFromAssets. Duration is divided by 1000 with integer division, so 65 400
                // becomes 65.
                val path = images[0].path
                val id = images[0].id
                startAttachmentService(
                    path,
                    id,
                    "action_compress_video",
                    ((images[0] as Video).duration / 1000).toInt(),
                )
            }
        } else {
            if (ObjectHelper.isEmpty(uris)) {
                SCHelperDelegate.getFileListener?.failure("Failed to get image file path")
            } else {
                val path = uris[0]
                val id = images[0].id
                startAttachmentService(path!!, id, "action_upload_image", 0)
            }
        }
    }

    /**
     * The asset id is sent as a string. An action other than the two known ones gives an intent
     * with no action and no path, only the asset id.
     */
    private fun startAttachmentService(path: String, assetId: Long, action: String, duration: Int) {
        SCLogsManager.getSCLogger().logDebug("Handle file path: $path")
        val intent = Intent(requireContext(), WebAttachmentService::class.java)
        if (ObjectHelper.isSame(action, "action_compress_video")) {
            intent.action = "action_compress_video"
            intent.putExtra("extra_video_path", path)
            intent.putExtra("extra_video_duration", duration)
        } else if (ObjectHelper.isSame(action, "action_upload_image")) {
            intent.action = "action_upload_image"
            intent.putExtra("extra_image_path", path)
        }
        intent.putExtra("extra_asset_id", assetId.toString())
        requireContext().startService(intent)
        SCLogsManager.getSCLogger().logDebug("Service started")
    }

    override fun onResume() {
        super.onResume()
        setupActionBar()
        BusProvider.getInstance().register(this)
    }

    override fun onPause() {
        super.onPause()
        BusProvider.getInstance().unregister(this)
    }

    /**
     * Pending main thread work is dropped so nothing queued on mainThreadHandler runs against a
     * stopped fragment.
     */
    override fun onStop() {
        mainThreadHandler.removeCallbacksAndMessages(null)
        networkMonitorCallback = null
        super.onStop()
    }

    /**
     * Clears the shared BaseGallery instance that onGetFileEvent created for this fragment.
     */
    override fun onDestroy() {
        BaseGallery.clearInstance()
        scHelperDelegate?.clearInstance()
        scHelperDelegate = null
        super.onDestroy()
    }

    /**
     * Only image or video from camera or gallery is handled; any other combination does nothing.
     * Galleries are opened with a limit of 1. The picked file returns through onActivityResult and
     * handleImageAndVideo.
     */
    @Subscribe
    fun onGetFileEvent(event: GetFileEvent) {
        val imageOrVideo = event.type
        val source = event.source
        SCLogsManager.getSCLogger().logDebug(String.format("Getting %s from %s", imageOrVideo, source))
        runOnUIThread {
            if (ObjectHelper.isSame("image", imageOrVideo)) {
                if (ObjectHelper.isSame("camera", source)) {
                    BaseGallery.getInstance(this).startDualCamera(false)
                } else if (ObjectHelper.isSame("gallery", source)) {
                    BaseGallery.getInstance(this).startPhotoGallery(1)
                }
            } else if (ObjectHelper.isSame("video", imageOrVideo)) {
                if (ObjectHelper.isSame("camera", source)) {
                    BaseGallery.getInstance(this).startDualCamera(true)
                } else if (ObjectHelper.isSame("gallery", source)) {
                    BaseGallery.getInstance(this).startVideoGallery(1)
                }
            }
        }
    }

    /**
     * Feeds the update screen's result into the same onActivityResult branch with null data, on
     * the UI thread, because launchWebView changes views.
     */
    @Subscribe
    fun launchWebAppUpdateEvent(launchWebAppUpdateEvent: LaunchWebAppUpdateEvent) {
        runOnUIThread {
            onActivityResult(
                WebAppBundlingConstants.UPDATE_ACTIVITY_RESULT,
                launchWebAppUpdateEvent.result,
                null,
            )
        }
    }

    /**
     * Does nothing if the name is empty, there is no spot, or no app matches; the name match
     * ignores case and takes the first hit. The app opens in a browser tab, in a standalone
     * ThirdPartyWebFragment, or in place inside this fragment.
     */
    @Subscribe
    fun onOpenOtherMicroApp(openOtherMicroAppEvent: OpenOtherMicroAppEvent?) {
        runOnUIThread {
            val spotId = SpotHomeUtilsMemoryCache.getInstance().currentSpotId
            val microAppName = openOtherMicroAppEvent?.microAppName
            if (!microAppName.isNullOrEmpty() && spotId != null) {
                val microApps = WebAppRepository.getInstance().getHiddenWebAppLisFromDB(spotId, false)
                if (microApps.size > 0) {
                    val app = microApps
                        .filter { it.name.equals(microAppName, true) }
                        .firstOrNull() ?: return@runOnUIThread
                    // This local launchUrl shadows the property, which is why the in-place branch
                    // assigns this.launchUrl.
                    val launchUrl = WebAppRepository.getInstance().buildWebAppUrl(requireContext(), app)
                    if (app.inAppBrowserTab) {
                        loadChromeCustomTabs(launchUrl)
                    } else if (app.standalone) {
                        val bundle = Bundle()
                        bundle.putString("app_name", app.name)
                        bundle.putString("app_url", launchUrl)
                        bundle.putBoolean("standalone", true)
                        bundle.putString("app_id", app._id)
                        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                            requireActivity(),
                            ThirdPartyWebFragment::class.java,
                            bundle,
                            true,
                            true,
                        )
                    } else {
                        // appId, launchUrl and clearHistory are set before the coroutine starts, so
                        // the coroutine sees the target app.
                        appId = app._id
                        this.launchUrl = launchUrl
                        clearHistory = true
                        lifecycleScope.launch(coroutineContextProvider.io) {
                            openOtherMicroApp()
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the posting thread. It saves the refreshed app list and then reruns the cookie flow,
     * which reloads launchUrl when the cookie is set.
     */
    @Subscribe
    fun onWebAppListEvent(webAppListEvent: GetWebAppListRefreshUserSessionEvent) {
        val apps = WebAppRepository.getInstance().getApps(webAppListEvent)
        WebAppRepository.getInstance().saveWebListIntoDB(apps)
        lifecycleScope.launch(coroutineContextProvider.io) {
            initiateCookie()
        }
    }

    @Subscribe
    fun hideTab(event: TabHideEvent) {
        runOnUIThread {
            doBack(activity)
        }
    }

    /**
     * The failed URL is stored as launchUrl so that Try again in onClick reloads that same page.
     * Loading is stopped while the offline layout is shown.
     */
    @Subscribe
    fun noInternetLayout(noInternet: NoInternetLayout) {
        runOnUIThread {
            mBinding.noInternetRelativeLayout.visibility = View.VISIBLE
            mBinding.cordovaWebView.visibility = View.GONE
            mBinding.progressBar.visibility = View.GONE
            launchUrl = noInternet.url
            cordovaWebViewImpl.stopLoading()
        }
    }

    @Subscribe
    fun launchWebScan(launchWebScanningEvent: LaunchWebScanningEvent) {
        runOnUIThread {
            // The keyboard is hidden before the scanner fragment is added over the web view.
            DisplayUtils.getInstance().hideKeyboard(mBinding.cordovaWebView)
            val bundle = Bundle()
            bundle.putString("BUNDLE_KEY_SCANNED_BARCODES", launchWebScanningEvent.scannedBarcodes)
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                requireActivity(),
                WebScanningFragment::class.java,
                bundle,
                true,
                true,
            )
        }
    }

    @Subscribe
    fun contentCreationEvent(contentCreationEvent: ContentCreationEvent) {
        runOnUIThread {
            doBack(requireActivity())
        }
    }

    @Subscribe
    fun alertFromMicroAppsEvent(alertFromMicroAppsEvent: AlertFromMicroappsEvent) {
        runOnUIThread {
            // A fresh main Handler is used instead of mainThreadHandler, so the cleanup in onStop
            // does not cancel this 50 ms delayed post.
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    BusProvider.getInstance().post(LaunchAlertEvent())
                },
                50,
            )
        }
    }

    /**
     * Acts only in embedded mode: it uses reflection to set the web view's forceInterceptBack
     * field to false. getDeclaredField looks only at the runtime class, so a missing field is
     * logged and the web view is left unchanged.
     */
    fun forceInterceptBack(cordovaWebView: SystemWebView) {
        if (BaseApplication.configDetails.isEmbeddedMode) {
            try {
                val webViewField = cordovaWebView.javaClass.getDeclaredField("forceInterceptBack")
                webViewField.isAccessible = true
                webViewField[cordovaWebView] = false
            } catch (e: NoSuchFieldException) {
                SCLogsManager.getSCLogger().logInfo(
                    "The field forceInterceptBack is missing in " +
                        "SystemWebView for one-app.",
                )
            }
        }
    }

    /**
     * The checks run in order and the first match wins. Mp4 is tested before generic video, so mp4
     * gets the thumbnail and the skipBackgroundCheck flag. A position outside the list throws
     * IndexOutOfBoundsException.
     */
    @Subscribe
    fun launchMicroAppAttachmentEvent(launchMicroAppAttachmentEvent: LaunchMicroAppAttachmentEvent) {
        runOnUIThread {
            val attachmentList = launchMicroAppAttachmentEvent.attachmentList
            val attachment = attachmentList[launchMicroAppAttachmentEvent.position]
            if (FileUtils.instance.checkForMimeType(attachment.mimeType)) {
                // Files of this type that are larger than the maximum preview size show a toast
                // instead of being downloaded.
                if (FileUtils.instance.isGreaterThanMaxPreviewSize(attachment.size)) {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.preview_not_available),
                        Toast.LENGTH_SHORT,
                    ).show()
                } else {
                    downloadFile(context, attachment)
                }
            } else if (FileUtils.instance.isPdf(attachment.mimeType)) {
                downloadFile(context, attachment)
            } else if (FileUtils.instance.isImage(
                    attachment.mimeType,
                )
            ) {
                launchImageViewer(
                    attachmentList,
                    launchMicroAppAttachmentEvent.position,
                    launchMicroAppAttachmentEvent.downloadDisabled,
                )
            } else if (FileUtils.instance.isMp4(attachment.mimeType)) {
                val bundle = Bundle()
                bundle.putString("video_url", attachment.attachmentUrl)
                bundle.putString(
                    "video_thumb_url",
                    attachment.snapShotLoadingUrl,
                )
                bundle.putBoolean("skipBackgroundCheck", true)
                launchVideoPlayer(bundle)
            } else if (FileUtils.instance.isVideo(
                    attachment.mimeType,
                )
            ) {
                val bundle = Bundle()
                bundle.putString("video_url", attachment.attachmentUrl)
                launchVideoPlayer(bundle)
            } else if (FileUtils.instance.isAudio(
                    attachment.mimeType,
                )
            ) {
                val bundle = Bundle()
                bundle.putString("video_url", attachment.attachmentUrl)
                bundle.putString(
                    "video_thumb_url",
                    attachment.snapShotLoadingUrl,
                )
                bundle.putBoolean("is_audio", true)
                launchVideoPlayer(bundle)
            } else {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.preview_not_available),
                    Toast.LENGTH_SHORT,
                ).show()
            }
        }
    }

    /**
     * Returns quietly when there is no context or no storage permission, and ignores URLs whose
     * scheme is not http or https. Offline, it shows a snackbar. context must be an Activity,
     * because the code casts it for the snackbars and for starting the viewer.
     */
    private fun downloadFile(context: Context?, attachment: Attachment) {
        if (context == null || !PermissionUtils.getInstance().isStoragePermissionGranted(context)) {
            return
        }
        // Takes the second and fourth components of Attachment as the file name and the download
        // URL.
        val (_, name, _, url) = attachment
        val uri = Uri.parse(url)
        val scheme = uri.scheme
        if (scheme != null && (
                scheme.equals("http", ignoreCase = true) || scheme.equals(
                    "https",
                    ignoreCase = true,
                )
                )
        ) {
            if (NetworkUtils.getInstance()
                    .isNetworkConnected
            ) {
                val view = (context as Activity).window.decorView.findViewById<View>(android.R.id.content)
                Snackbar.make(
                    view,
                    getString(
                        R.string.downloading_file_name,
                        FileUtils.instance.getFileName(attachment),
                    ),
                    Snackbar.LENGTH_SHORT,
                ).show()
                // On API 29 and above, the task returns a content Uri. Older versions return a
                // file path, and an empty path is ignored. Both then open the file with
                // ACTION_VIEW, or show "application not found" when nothing can handle it.
                if (BuildUtils.getInstance().is29AndAbove()) {
                    val downloadFileTask =
                        DownloadFileTaskNewAPi(
                            context,
                            url,
                            FileUtils.instance.getFileName(
                                attachment,
                            ),
                        ) { filePathUri ->
                            val intent = Intent()
                            intent.action = Intent.ACTION_VIEW
                            FileUtils.instance.openFile(
                                filePathUri,
                                intent,
                            )
                            val activity = context as Activity
                            val pm = activity.packageManager
                            if (intent.resolveActivity(pm) != null) {
                                activity.startActivity(intent)
                            } else {
                                val contentView =
                                    activity.window.decorView.findViewById<View>(
                                        android.R.id.content,
                                    )
                                Snackbar.make(
                                    contentView,
                                    activity.getString(
                                        R.string.application_not_found,
                                        name,
                                    ),
                                    Snackbar.LENGTH_SHORT,
                                ).show()
                            }
                        }
                    downloadFileTask.execute()
                } else {
                    val downloadFileTask =
                        DownloadFileTask(
                            context,
                            url,
                            FileUtils.instance.getFileName(attachment),
                        ) { filePath ->
                            if (!filePath.isNullOrEmpty()) {
                                val intent = Intent()
                                intent.action = Intent.ACTION_VIEW
                                FileUtils.instance.openFile(File(filePath), intent)
                                val activity = context as Activity
                                val pm = activity.packageManager
                                if (intent.resolveActivity(pm) != null) {
                                    activity.startActivity(intent)
                                } else {
                                    val contentView =
                                        activity.window.decorView.findViewById<View>(
                                            android.R.id.content,
                                        )
                                    Snackbar.make(
                                        contentView,
                                        activity.getString(
                                            R.string.application_not_found,
                                            name,
                                        ),
                                        Snackbar.LENGTH_SHORT,
                                    ).show()
                                }
                            }
                        }
                    downloadFileTask.execute()
                }
            } else {
                val contentView =
                    (context as Activity).window.decorView.findViewById<View>(
                        android.R.id.content,
                    )
                val message = "Please check your internet connection"
                Snackbar.make(contentView, message, Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Every attachment's image loading URL goes into the list, not just images', so the position
     * matches attachmentList. Width and height come from the selected attachment and are converted
     * to Int.
     */
    private fun launchImageViewer(
        attachmentList: List<Attachment>,
        position: Int,
        downloadDisabled: Boolean,
    ) {
        val imageUrl = ArrayList<String>()
        for (attachment in attachmentList) {
            imageUrl.add(attachment.imageLoadingUrl)
        }
        val post = Post()
        post.attachments = attachmentList.toMutableList()
        val fullScreenImageDetails = FullScreenImageDetails()
        fullScreenImageDetails.imageList = imageUrl
        fullScreenImageDetails.position = position
        fullScreenImageDetails.post = post
        fullScreenImageDetails.width = attachmentList[position].width.toInt()
        fullScreenImageDetails.height = attachmentList[position].height.toInt()
        val bundle = Bundle()
        bundle.putParcelable(
            "fullScreenImageDetails",
            fullScreenImageDetails,
        )
        bundle.putInt("position", fullScreenImageDetails.position)
        bundle.putString("BUNDLE_FROM_KEY", "FROM_FOLDER_APP")
        bundle.putBoolean(
            "BUNDLE_FOLDER_APP_DOWNLOAD_DISABLED",
            downloadDisabled,
        )
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            requireActivity(),
            FullScreenImageFragment::class.java,
            bundle,
            true,
            true,
        )
    }

    /**
     * Every entry of the given bundle is copied into the player activity's intent extras.
     */
    private fun launchVideoPlayer(bundle: Bundle) {
        val intent = Intent(requireActivity(), VideoExoPlayerActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Argument keys that initBundle reads. BUNDLE_APP_ID, BUNDLE_APP_NAME and BUNDLE_APP_URL match
     * the keys onOpenOtherMicroApp writes for ThirdPartyWebFragment.
     */
    companion object {
        const val TAG = "WebAppFragment"

        const val BUNDLE_GROUP_ID = "BUNDLE_GROUP_ID"
        const val BUNDLE_GROUP_NAME = "BUNDLE_GROUP_NAME"
        const val BUNDLE_APP_ID = "app_id"
        const val BUNDLE_APP_NAME = "app_name"
        const val BUNDLE_APP_URL = "app_url"
        const val IS_FROM_CONTENT_CREATION = "IS_FROM_CONTENT_CREATION"
        const val BUNDLE_FROM_PUSH_NOTIFICATION = "from_push_notification"
    }
}
