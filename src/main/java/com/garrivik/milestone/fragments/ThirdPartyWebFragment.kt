/*
 * Shows a web page in a WebView, sets login cookies before loading it, and swaps to a retry screen
 * when loading fails. onCreateView reads the URL, name, id and standalone flag from the arguments.
 * onActivityCreated configures the WebView and its client, then starts initiateCookie on the IO
 * dispatcher. initiateCookie reads the stored web apps for the current spot, then on the main
 * thread either loads launchUrl directly or calls setCookie, whose success callback does the load.
 * Client callbacks, a 60-second timeout and bus events registered between onResume and onPause all
 * feed noIntenetLayout, and the try-again button and connection events reload launchUrl.
 */
package com.garrivik.milestone.fragments

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.lifecycle.lifecycleScope

import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.core.apps.AppService
import com.garrivik.milestone.core.webapps.WebAppRepository
import com.garrivik.milestone.core.webapps.model.WebAppInfo
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.NoInternetLayout
import com.garrivik.milestone.events.WebAppConnectionEvent
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.RequestCountDownTimer
import com.garrivik.milestone.views.custom.SCTextView
import com.squareup.otto.Subscribe
import com.belvelor.common.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ThirdPartyWebFragment : BaseFragment(), View.OnClickListener, BackAndTitleOnly {

    /**
     * onClick hides tryAgainLayout and shows timerLayout, and both are handed with timerText to
     * each RequestCountDownTimer.
     */
    private lateinit var timerLayout: LinearLayout
    private lateinit var tryAgainLayout: LinearLayout
    private lateinit var timerText: SCTextView

    private lateinit var mProgressBar: ProgressBar
    private lateinit var webView: WebView
    /**
     * Read from the "app_name" argument and used as the screen title in onViewCreated and
     * onResume.
     */
    internal var appName: String? = ""
    private lateinit var noInternetLayout: RelativeLayout
    /**
     * Holds the pending load timeout: onPageStarted creates it if null and posts it, and
     * onPageFinished removes it and sets it back to null so the next load captures a new URL.
     */
    internal var timeoutRunnable: Runnable? = null
    /**
     * Countdown length and tick for the retry timer: 31000 ms in 1000 ms steps gives about 31
     * one-second ticks.
     */
    private val startTime = 31000L
    private val interval = 1000L
    private var countDownTimer: CountDownTimer? = null
    /**
     * Starts as the trimmed "app_url" argument, but noIntenetLayout replaces it with the failing
     * URL, so try-again and reconnection reload that URL.
     */
    internal var launchUrl: String = ""
    internal var appId: String? = ""
    /**
     * GMT timestamp of the latest page start or finish, used only inside log messages.
     */
    internal var sessionName: String? = null
    internal var sdf: SimpleDateFormat? = null

    /**
     * Runs the load timeout on the UI thread, and onStop clears every pending message on it.
     */
    private val mainThreadHandler = Handler(Looper.getMainLooper())
    private var isNoInternetLayout: Boolean = false
    /**
     * When true, setupActionBar(String?) sets only the title and skips the parameterless
     * setupActionBar().
     */
    private var isStandAlone = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView =
            inflater.inflate(R.layout.fragment_third_party_web, container, false)
        webView = rootView.findViewById(R.id.web_app_container)
        mProgressBar = rootView.findViewById(R.id.progressBar)
        noInternetLayout = rootView.findViewById(R.id.no_internet_relative_layout)
        // The error view stays hidden until a failed main-page load, the timeout or a bus event
        // shows it.
        noInternetLayout.visibility = View.GONE
        tryAgainLayout = rootView.findViewById(R.id.try_again_layout)
        timerLayout = rootView.findViewById(R.id.timer_interval_layout)
        timerText = rootView.findViewById(R.id.timer_interval)
        tryAgainLayout.setOnClickListener(this)

        // Dims the button to 0.3 alpha on press and restores it on release, then returns false so
        // the click listener still receives the tap.
        tryAgainLayout.setOnTouchListener { _: View?, motionEvent: MotionEvent? ->
            if (motionEvent != null && motionEvent.action == MotionEvent.ACTION_DOWN) {
                tryAgainLayout.alpha = 0.3F
            } else if (motionEvent != null && motionEvent.action == MotionEvent.ACTION_UP) {
                tryAgainLayout.alpha = 1F
            }
            return@setOnTouchListener false
        }



        sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z")
        // The GMT zone makes logged session times independent of the device's time zone.
        sdf?.timeZone = TimeZone.getTimeZone("GMT")
        // Without arguments the fields keep their defaults and no analytics are sent, so launchUrl
        // stays empty.
        if (arguments != null) {
            // A missing "app_url" becomes "" through the default value, and surrounding whitespace
            // is trimmed before the URL is used anywhere.
            launchUrl = arguments?.getString("app_url", "")!!.trim()
            appName = arguments?.getString("app_name")
            appId = arguments!!.getString("app_id")
            if (arguments!!.containsKey("standalone")) {
                isStandAlone = arguments!!.getBoolean("standalone", false)
            }
            AppService.getInstance().shareAnalyticsData(appId, appName, launchUrl)

            webView.settings.domStorageEnabled = true

            return rootView
        }
        return rootView
    }

    /**
     * Turns an expiry in seconds into an absolute expires date and writes the cookie for the
     * server URL from preferences. It loads launchUrl only from the success callback. Each
     * successful call triggers its own loadUrl, so several cookies set in a row mean several
     * loads. For example, cookieExpiry 3600 gives now + 3,600,000 ms.
     */
    internal fun setCookie(cookieName: String, cookie: String?, cookieExpiry: Long) {

        Logger.d("cookie: $cookieName")
        // A null or empty value writes nothing and does not load the page.
        if (!cookie.isNullOrEmpty()) {

            val date = System.currentTimeMillis() + cookieExpiry * 1000
            val dateFormat = SimpleDateFormat(
                "EEE MMM dd HH:mm:ss zzz yyyy",
                Locale.US
            )
            val netDate = Date(date)
            Logger.d("Local Time: " + dateFormat.format(netDate))

            // The same instant is formatted twice: first in the device zone for the log, then in
            // UTC for the cookie's expires attribute.
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            val utcDate = dateFormat.format(netDate)
            Logger.d("UTC Time: $utcDate")

            val cookieSyncManager = CookieSyncManager.createInstance(context)
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            val paramsUrl = PreferenceManager.getServerURL()
            SCLogsManager.getSCLogger().logInfo("Android Version", Build.VERSION.SDK_INT)
            cookieSyncManager.sync()
            // setCookie is asynchronous, so the page is loaded only after the callback reports
            // true, and the cookie is in place before the request goes out.
            cookieManager.setCookie(
                paramsUrl, cookieName + "=" + cookie +
                        "; SameSite=None; Secure; expires=$utcDate"
            ) { status ->
                if (status != null) {
                    if (status) {
                        SCLogsManager.getSCLogger().logInfo("cookie is  set and loading URL")
                        val value = cookieManager.getCookie(paramsUrl)
                        SCLogsManager.getSCLogger()
                            .logInfo("Getting cookie inside callback")
                        SCLogsManager.getSCLogger().logInfo("is cookie set: " + ObjectHelper.isEmpty(value))
                        webView.loadUrl(launchUrl)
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
     * Runs on the IO dispatcher so the database read stays off the UI thread. All WebView and
     * cookie work is then moved to the main context because WebView calls must come from the UI
     * thread.
     */
    private suspend fun initiateCookie() {

        val app: List<WebAppInfo> =
            WebAppRepository.getInstance().getAllWebAppLisFromDB(SpotHomeUtilsMemoryCache.getInstance().currentSpotId)
        // With no stored apps for the spot, the page loads without any cookies.
        if (app.isEmpty()) {
            SCLogsManager.getSCLogger().logInfo("app is empty")
            withContext(coroutineContextProvider.main) { webView.loadUrl(launchUrl) }
            return
        }
        val csrfToken = PreferenceManager.getCSRFToken()
        withContext(coroutineContextProvider.main) {
            // The stored token is expected as "name;value;expirySeconds". For example, "n;v;3600"
            // sets cookie n=v expiring in 3600 s. That same expiry is reused for the XSRF and CDN
            // cookies, and a token with fewer than three parts makes the indexing throw.
            if (!ObjectHelper.isEmpty(csrfToken)) {
                val csrfTokenArr =
                    csrfToken.split(";".toRegex())
                        .toTypedArray()
                setCookie(csrfTokenArr[0], csrfTokenArr[1], csrfTokenArr[2].toLong())
                val xsrfTokenName = PreferenceManager.getXSRFTokenName()
                setCookie(
                    xsrfTokenName,
                    PreferenceManager.getXSRFToken(),
                    csrfTokenArr[2].toLong()
                )
                setCookie(
                    "Cloud-CDN-Cookie",
                    PreferenceManager.getCdnCookie(),
                    csrfTokenArr[2].toLong()
                )
            }
            // Only the first app whose _id equals appId decides the outcome, and break stops the
            // loop there. A session cookie with a value goes through setCookie, an empty value
            // loads directly, and no session cookie also loads directly.
            for (application in app) {
                if (appId != null && appId == application._id && application.sessionCookie != null) {
                    SCLogsManager.getSCLogger().logInfo("Initiate Cookie Launch URL", launchUrl)
                    SCLogsManager.getSCLogger().logInfo("Initiating cookie")
                    val cookie = application.sessionCookie
                    if (cookie != null) {
                        val cookieName: String = cookie.name
                        val cookieString: String? = cookie.value
                        val cookieExpiry: Long = cookie.expiry
                        SCLogsManager.getSCLogger().logInfo("Cookie Name", cookieName)
                        SCLogsManager.getSCLogger().logInfo("Cookie Expiry", cookieExpiry)
                        if (cookieString.isNullOrEmpty()) {
                            webView.loadUrl(launchUrl)
                        } else {
                            setCookie(cookieName, cookieString, cookieExpiry)
                        }
                    }
                    break
                } else if (appId != null && appId == application._id) {
                    webView.loadUrl(launchUrl)
                    break
                }
            }
            // Covers the case where no stored app matched, so the page still loads once without a
            // session cookie.
            if (app.none { appId != null && appId == it._id }) {
                webView.loadUrl(launchUrl)
            }

        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupActionBar(appName)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The WebView must be focusable and focused for its key listener to receive the back key.
        webView.isFocusableInTouchMode = true
        webView.requestFocus()

        // Back is handled on key-up only. It returns true when the WebView had history to go back
        // to, otherwise false so the host handles it.
        webView.setOnKeyListener { _, keyCode, event ->
            if (event != null) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.action == KeyEvent.ACTION_UP) {
                        return@setOnKeyListener onFragmentBackPressed()
                    }
                }
            }
            false
        }

        // Appends " GarriVik/" plus the app version name to the WebView's default user agent
        // string.
        val newUserAgent = webView.settings.userAgentString
        webView.settings.userAgentString =
            newUserAgent + " GarriVik/" + BaseApplication.configDetails.versionName

        Logger.d("User agent" + webView.settings.userAgentString)
        webView.settings.javaScriptEnabled = true
        webView.settings.allowFileAccess = true
        webView.settings.domStorageEnabled = true
        // The cache mode is chosen once, here. Starting offline prefers cached content, and the
        // mode is not changed back when the connection returns.
        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        if(!NetworkUtils.getInstance().isNetworkConnected) {
            webView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        }
        webView.webViewClient = object : WebViewClient() {
            // Arms a 60000 ms timeout. If onPageFinished does not run first, the error view is
            // shown for the URL captured when the runnable was created, which is the first URL
            // started since the last finish.
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                if (timeoutRunnable == null) {
                    timeoutRunnable = Runnable {
                        noIntenetLayout(NoInternetLayout(url))
                    }
                }
                mainThreadHandler.postDelayed(
                    timeoutRunnable!!,
                    60000L
                )
                mProgressBar.visibility = View.VISIBLE
                mProgressBar.progress = view.progress
                sessionName = sdf?.format(Date())
                if (NetworkUtils.getInstance().isWifiConnected) {
                    SCLogsManager.getSCLogger().logInfo(
                        "ThirdPartyWebAppActivity startTime " + sessionName + " GMT, onPageStarted, connected to WIFI"
                    )
                } else {
                    SCLogsManager.getSCLogger().logInfo(
                        "ThirdPartyWebAppActivity startTime " + sessionName +
                                " GMT, onPageStarted, unknown connectivity "
                    )
                }
                super.onPageStarted(view, url, favicon)
            }

            override fun onLoadResource(view: WebView, url: String) {
                try {
                    mProgressBar.progress = view.progress
                    // Progress above 30 counts as content arriving: it cancels any retry
                    // countdown, shows the WebView again and hides the error view. Progress 45
                    // restores the view, while 20 does not.
                    if (view.progress > 30) {
                        countDownTimer?.cancel()
                        webView.visibility = View.VISIBLE
                        noInternetLayout.visibility = View.GONE
                    }
                    SCLogsManager.getSCLogger().logInfo(
                        "ThirdPartyWebAppActivity onLoadResource, progress "
                                + view.progress
                    )
                } catch (e: Exception) {
                    SCLogsManager.getSCLogger().logError(e)
                }
                super.onLoadResource(view, url)
            }

            override fun onPageFinished(view: WebView, url: String) {
                // Removing the callback prevents a finished page from later being replaced by the
                // error view.
                if (timeoutRunnable != null) {
                    mainThreadHandler.removeCallbacks(timeoutRunnable!!)
                    timeoutRunnable = null
                }
                mProgressBar.visibility = View.GONE
                mProgressBar.progress = view.progress
                sessionName = sdf?.format(Date())
                SCLogsManager.getSCLogger().logInfo(
                    "ThirdPartyWebAppActivity endTime " + sessionName + " GMT, onPageFinished"
                )
                super.onPageFinished(view, url)
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                mProgressBar.visibility = View.GONE
                mProgressBar.progress = view.progress
                SCLogsManager.getSCLogger().logError(
                    "ThirdPartyWebAppActivity endTime " + sessionName
                            + " onReceivedError error.toString() " + error
                            + " error.getErrorCode() " + error.errorCode + " error.getDescription() "
                            + error.description
                )
                // Only a failure of launchUrl itself, compared case-insensitively, switches to the
                // error view. Failures of subresources are only logged.
                if (request.url != null && request.url.toString().equals(launchUrl, true)) {
                    noIntenetLayout(NoInternetLayout(request.url.toString()))
                }
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedHttpError(
                view: WebView,
                request: WebResourceRequest,
                errorResponse: WebResourceResponse
            ) {
                mProgressBar.visibility = View.GONE
                mProgressBar.progress = view.progress
                SCLogsManager.getSCLogger().logError(
                    "ThirdPartyWebAppActivity onReceivedHttpError errorResponse.toString() " + errorResponse
                            + " errorResponse.getEncoding() " + errorResponse.encoding
                            + " errorResponse.getMimeType() " + errorResponse.mimeType
                            + " errorResponse.getReasonPhrase() " + errorResponse.reasonPhrase
                            + " errorResponse.getStatusCode() " + errorResponse.statusCode
                )
                // Same rule as onReceivedError: HTTP error statuses on other requests are logged
                // but leave the page visible.
                if (request.url != null && request.url.toString().equals(launchUrl, true)) {
                    noIntenetLayout(NoInternetLayout(request.url.toString()))
                }
                super.onReceivedHttpError(view, request, errorResponse)
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                mProgressBar.visibility = View.GONE
                mProgressBar.progress = view.progress
                // The certificate details are logged before super is called, and the default
                // WebViewClient handling cancels the load.
                val sslCertificate = error.certificate
                SCLogsManager.getSCLogger().logError(
                    "ThirdPartyWebAppActivity onReceivedSslError" + " error.toString() " + error
                            + " error.getPrimaryError() " + error.primaryError + " sslCertificate.toString() "
                            + sslCertificate + " sslCertificate.getIssuedBy() " + sslCertificate.issuedBy
                            + " sslCertificate.getIssuedTo() " + sslCertificate.issuedTo +
                            " sslCertificate.getValidNotAfterDate() " + sslCertificate.validNotAfterDate +
                            " sslCertificate.getValidNotBeforeDate() " + sslCertificate.validNotBeforeDate
                )
                super.onReceivedSslError(view, handler, error)
            }

            override fun onReceivedHttpAuthRequest(
                view: WebView,
                handler: HttpAuthHandler,
                host: String,
                realm: String
            ) {
                // The request is only logged, and the default WebViewClient handling cancels the
                // authentication.
                SCLogsManager.getSCLogger().logError("onReceivedHttpAuthRequest")
                super.onReceivedHttpAuthRequest(view, handler, host, realm)
            }

            /**
             * Non-web schemes are opened outside the WebView; intent:// links fall back to
             * their browser_fallback_url when no app can handle them.
             */
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
                // Returning false lets the WebView load http and https URLs itself. Every other
                // scheme is handled here.
                return if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    if (url.startsWith("intent://")) {
                        try {
                            val context = webView.context
                            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                            if (intent != null) {
                                // Clearing component and selector and adding the browsable
                                // category means the intent is resolved only through its action,
                                // data and categories, never through an explicit target.
                                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                                intent.component = null
                                intent.selector = null
                                val packageManager = context.packageManager
                                val info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                                // An intent whose own scheme is http or https is never started
                                // externally. Its fallback URL, if any, is loaded in this WebView.
                                if (intent.scheme == "https" || intent.scheme == "http") {
                                    val fallbackUrl = intent.getStringExtra("browser_fallback_url")
                                    if (fallbackUrl != null) {
                                        webView.loadUrl(fallbackUrl)
                                    }
                                    return true
                                } else if (info != null) {
                                    // If an activity resolves, it is started. Otherwise the
                                    // fallback URL, if present, is opened with ACTION_VIEW outside
                                    // the WebView.
                                    context.startActivity(intent)
                                } else {
                                    val fallbackUrl = intent.getStringExtra(
                                        "browser_fallback_url"
                                    )
                                    if (fallbackUrl != null) {
                                        context.startActivity(Intent(
                                            Intent.ACTION_VIEW, Uri.parse(fallbackUrl)
                                        ))
                                    }
                                }
                                return true
                            }
                        } catch (e: Exception) {
                            // If parsing or starting the intent throws, false is returned and the
                            // WebView tries to load the raw URL.
                            return false
                        }
                        // Reached only when parseUri returns null.
                        return false
                    }
                    // Other schemes, such as mailto: or tel:, go to ACTION_VIEW. A missing handler
                    // is only logged, and true still keeps the WebView from loading the URL.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    try {
                        webView.context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        SCLogsManager.getSCLogger().logError(e)
                    }
                    return true
                } else {
                    return false
                }
            }
        }

        // Started after the client is installed, so the first load already gets the progress,
        // timeout and error handling.
        lifecycleScope.launch(coroutineContextProvider.io) {
            initiateCookie()
        }
    }

    override fun onResume() {
        super.onResume()
        setupActionBar(appName)
        // Bus events are delivered only between onResume and onPause, so no-internet and
        // reconnection events arriving while paused are not handled here.
        BusProvider.getInstance().register(this)
    }

    override fun onPause() {
        super.onPause()
        BusProvider.getInstance().unregister(this)
    }

    /**
     * Removes child views and destroys the WebView before the fragment itself is destroyed.
     */
    override fun onDestroy() {
        webView.removeAllViewsInLayout()
        webView.destroy()
        super.onDestroy()
    }


    fun setupActionBar(title: String?) {
        setTitle(title)
        // Standalone screens get only the title, and the rest of the action bar setup is skipped.
        if (!isStandAlone) {
            setupActionBar()
        }
    }

    /**
     * Goes back in the WebView history when possible. false means there is nothing to go back to,
     * so the caller handles back.
     */
    override fun onFragmentBackPressed(): Boolean {
        if (webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }

    /**
     * Reached from bus events and directly from the client's timeout and error callbacks. It hides
     * the WebView and progress bar and stores the failing URL as launchUrl for retries. The
     * event's url must not be null.
     */
    @Subscribe
    fun noIntenetLayout(noInternet: NoInternetLayout) {
        noInternetLayout.visibility = View.VISIBLE
        webView.visibility = View.GONE
        mProgressBar.visibility = View.GONE

        launchUrl = noInternet.url!!
        isNoInternetLayout = true
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.try_again_layout -> {
                tryAgainLayout.visibility = View.GONE
                timerLayout.visibility = View.VISIBLE
                // Each tap creates a new timer that replaces the previous reference.
                // onLoadResource cancels it once progress passes 30.
                countDownTimer = RequestCountDownTimer(
                    startTime,
                    interval,
                    timerLayout,
                    tryAgainLayout,
                    timerText
                )
                countDownTimer!!.start()
                // When offline the countdown still runs, but no reload happens until a
                // WebAppConnectionEvent arrives or the button is tapped again.
                if (NetworkUtils.getInstance().isNetworkConnected) {
                    webView.loadUrl(launchUrl)
                }
            }
        }
    }

    @Subscribe
    fun onWebAppConnectionBack(connectionChangeEvent: WebAppConnectionEvent) {
        // Reloads whatever launchUrl holds, which may be a failing URL stored by noIntenetLayout.
        webView.loadUrl(launchUrl)
    }

    override fun onStop() {
        super.onStop()
        // Drops the pending timeout so it cannot fire while stopped. timeoutRunnable keeps its
        // value, so the next onPageStarted reposts that same runnable and its captured URL.
        mainThreadHandler.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the back-key listener when the fragment's view is torn down.
        webView.setOnKeyListener(null);
    }

    companion object {
        /**
         * The value matches the "ThirdPartyWebAppActivity" prefix used in this class's log
         * messages.
         */
        const val TAG = "ThirdPartyWebAppActivity"
    }
}
