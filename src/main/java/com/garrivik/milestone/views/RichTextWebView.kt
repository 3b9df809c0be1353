/*
 * Hosts a web-based rich text editor and carries requests between its JavaScript and native code.
 * init sets up the WebView and serves editor files from a local bundle folder through an asset
 * loader. It then either loads the editor URL directly or first writes auth cookies and loads the
 * URL once a cookie write succeeds. The page sends JSON requests through the androidJsBridge
 * object, and handleData passes each one by its type to the registered Callback. Replies go
 * through callJsSuccess or callJsFailure, which run on the UI thread as a javascript: URL calling
 * the named page function with a JSON payload.
 */
package com.garrivik.milestone.views

import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.WebAppUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONObject

/**
 * WebView for the rich text editor, with a JavaScript interface
 * to handle the requests coming from the editor
 */
class RichTextWebView : WebView {

    /**
     * Receives the dispatched editor requests; when it is null, recognised requests are dropped
     * and the page gets no reply.
     */
    var callback: Callback? = null

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    /**
     * Looked up again on every access rather than stored in a field.
     */
    val logger: SCLogsManager
        @ExcludeGenerated
        get() = SCLogsManager.getSCLogger()

    @ExcludeGenerated
    @JvmOverloads
    fun init(bundleUrl: String, enableDebug: Boolean = false){
        settings.javaScriptEnabled = true
        // JavaScript is enabled but direct file and content access is off, so local editor files
        // reach the page only through the asset loader below.
        settings.allowFileAccess = false
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false
        settings.allowContentAccess = false
        val editorUrl = bundleUrl
        Logger.d("editorUrl: $editorUrl")
        addJavascriptInterface(JsInterface(), "androidJsBridge")
        // This is a static WebView setting, so it applies to every WebView in the process, not
        // only this one.
        setWebContentsDebuggingEnabled(enableDebug)

        // Editor files sit under the app's private files directory and are mapped to requests
        // whose path starts with /editor/.
        val localUrl = File(context.filesDir, "/bundle/actions/richtext/")
        val assetLoader = WebAppUtils.getInstance().createWebViewAssetLoader(localUrl, "/editor/")
        webViewClient = object : WebViewClient() {
            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                Logger.d("url: " + request?.url)
                // Returning null lets the WebView fetch the request normally; that happens for a
                // null request or for any URL the loader does not handle.
                return request?.url?.let { assetLoader.shouldInterceptRequest(it) }
            }

            @Deprecated("Deprecated in Java")
            override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
                Logger.d("url: $url")
                return assetLoader.shouldInterceptRequest(Uri.parse(url))
            }
        }
        val csrfToken = PreferenceManager.getCSRFToken()
        Logger.d("CSRF token present: ${!ObjectHelper.isEmpty(csrfToken)}")

        // Lets this WebView keep cookies from origins other than the page's own.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)

        if (!ObjectHelper.isEmpty(csrfToken)){
            // token format: name;value;expiry in seconds
            val csrfTokenData = csrfToken.split(";").toTypedArray()


            val appToken = PreferenceManager.getAppToken()
            // With an app token stored, this CSRF call gets an empty launch URL and never loads,
            // and the auth call below loads the editor. Without an app token, this call loads the
            // editor and the auth call returns early because its cookie value is empty. Either way
            // the page loads at most once, and only after a successful cookie write. A token with
            // fewer than three parts or a non-numeric expiry makes this line throw.
            setCookieAndLaunch(csrfTokenData[0], csrfTokenData[1], csrfTokenData[2].toLong(), if (ObjectHelper.isNotEmpty(appToken)) "" else editorUrl)

            // The auth cookie reuses the CSRF expiry.
            setCookieAndLaunch("auth", appToken, csrfTokenData[2].toLong(), editorUrl)

        }else{
            // With no CSRF token, no cookies are written and the editor URL loads at once.
            logger.logDebug("Loading without setting cookie")
            loadUrl(editorUrl)
        }

    }
    /**
     * Writes the Cloud-CDN-Cookie and the named cookie for the stored server URL. Once the named
     * cookie is confirmed written, it loads launchUrl unless that is empty. An empty cookie value
     * skips all of this, including the load.
     */
    @ExcludeGenerated
    private fun setCookieAndLaunch(
        cookieName: String,
        cookie: String,
        cookieExpiry: Long,
        launchUrl: String,
    ) {

        Logger.d("cookie: $cookieName")
        if (ObjectHelper.isNotEmpty(cookie)) {
            // The expiry is relative to now: a value of 3600 seconds gives a time 3,600,000 ms
            // ahead.
            val milliseconds = System.currentTimeMillis() + cookieExpiry * 1000
            val sdf = SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US)
            val resultDate = Date(milliseconds)
            Logger.d("Local Time: " + sdf.format(resultDate))

            // Changing the zone after the local log line makes the same instant format as UTC for
            // the cookie's expires attribute.
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            val utcTime = sdf.format(resultDate)
            Logger.d("UTC Time: $utcTime")

            val cookieSyncMgr = CookieSyncManager.createInstance(context)
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            val serverurl = PreferenceManager.getServerURL()


            logger.logInfo("Android Version", Build.VERSION.SDK_INT)

            cookieSyncMgr.sync()
            // The CDN cookie is written without waiting for a result and shares the named cookie's
            // expiry.
            cookieManager.setCookie(
                serverurl,
                "Cloud-CDN-Cookie=" + PreferenceManager.getCdnCookie() + "; SameSite=None; Secure; expires=" + utcTime
            )
            // The load happens inside this completion callback, so the page request goes out only
            // after the cookie store reports a successful write; a false or null result is logged
            // and the page stays unloaded.
            cookieManager.setCookie(
                serverurl,
                "$cookieName=$cookie; SameSite=None; Secure; expires=$utcTime"
            ) { value ->
                if (value != null) {
                    if (value) {
                        val getcookie = cookieManager.getCookie(serverurl)
                        logger.logInfo(serverurl + " | cookie set: " + ObjectHelper.isNotEmpty(getcookie))
                        if (launchUrl.isNotEmpty()) loadUrl(launchUrl)
                    } else {
                        logger.logInfo("Cookie is not set")
                    }
                } else {
                    logger.logInfo("Cookie is not set and is null")
                }
            }
        }
    }

    /**
     * Responds back to the JS which has initiated the request with relevant data
     */
    fun callJsSuccess(
        data: JSONObject?,
        methodName: String,
        i: Any?,
        type: String? = null
    ) {
        // i and type are echoed back so the page can match this reply to its request; a null type
        // or data leaves that key out, because JSONObject.put removes the key for a null value.
        val response = JSONObject()
        response.put("success", true)
        response.put("i", i)
        response.put("type", type)
        response.put("data", data)
        callJS(response, methodName)
    }

    /**
     * Responds back to the JS which has initiated the request with relevant data
     */
    fun callJsSuccess(
        data: String,
        methodName: String,
        i: Any?
    ) {
        // In this overload data is sent as a plain JSON string value rather than a nested object,
        // and no type key is written.
        val response = JSONObject()
        response.put("success", true)
        response.put("i", i)
        response.put("data", data)
        callJS(response, methodName)
    }

    /**
     * Responds back to the JS which has initiated the request with error/failure data
      */
    fun callJsFailure(data: JSONObject, methodName: String, i: Any?) {
        // The error details go under error instead of data, and success is false.
        val response = JSONObject()
        response.put("success", false)
        response.put("i", i)
        response.put("error", data)
        callJS(response, methodName)
    }

    /**
     * Call JS related method on webview with provided response object
     */
    private fun callJS(
        response: JSONObject,
        methodName: String
    ) {
        // Posting moves the call onto the view's UI thread, which WebView calls need; bridge
        // methods such as executeRequest run on a separate thread, so replies made from them would
        // otherwise come from the wrong thread.
        post {
            Logger.d("sending: $response")
            // methodName is inserted as it stands as the page function to call, and the response's
            // JSON text becomes its single argument.
            loadUrl("javascript:${methodName}(${response})")
        }
    }

    /**
     * An inner class, so its methods can reach the owning view's callback, logger and
     * callJsFailure.
     */
    inner class JsInterface {

        /**
         * Called from the editor's JS with a JSON request
         */
        @JavascriptInterface
        fun executeRequest(requestData: String?) {
            Logger.d("received data: $requestData")
            // A null payload is ignored; text that is not a JSON object makes the JSONObject
            // constructor throw out of this method.
            requestData?.let { handleData(JSONObject(it)) }
        }

        /**
         * will handle each and every action type that comes from JS and make the next steps
         */
        fun handleData(data: JSONObject) {
            // optString returns an empty string for a missing key, so a request without a type
            // stops here, and a missing methodName or i reaches the callback as an empty string.
            val type = data.optString("type")
            if (ObjectHelper.isEmpty(type)) {
                logger.logDebug("type is empty unable to handle")
                return
            }
            val methodName = data.optString("methodName")
            val i = data.optString("i")

            when (type) {
                TYPE_INITIAL_CONFIG -> {
                    Logger.d("handle initial config")
                    callback?.onInitialConfig(i, methodName)
                }
                // Group changes are only logged; no callback runs and no reply is sent.
                TYPE_GROUP_CHANGE -> {
                    Logger.d("handle group change")
                }
                TYPE_XSRF_TOKEN -> {
                    Logger.d("handle XSRF token")
                    callback?.getXSRFToken(i, methodName)
                }
                TYPE_SPOT_DETAILS -> {
                    Logger.d("handling spot details")
                    callback?.getSpotDetails(i, methodName)
                }
                TYPE_RICH_TEXT_CHANGE -> {
                    Logger.d("handling rich text change")
                    // getJSONObject throws when data is missing or is not an object, unlike the
                    // opt lookups above.
                    callback?.onRichTextChange(data.getJSONObject("data"), i, methodName)
                }
                TYPE_INITIAL_RICH_TEXT -> {
                    Logger.d("handling initial rich text")
                    callback?.getInitialRichText(i, methodName)
                }
                else -> {
                    // Any unknown type, including TYPE_BOOTSTRAP, gets a failure reply with code
                    // 44001, so the page learns the request went unhandled.
                    logger.logDebug("Unsupported type received $type")
                    val response = JSONObject()
                    response.put("code", 44001)
                    response.put("message", "Please upgrade the app")
                    callJsFailure(response, methodName, i)
                }

            }

        }

    }

    /**
     * Each method receives the request's i and methodName, which callJsSuccess and callJsFailure
     * take to address a reply to the right page function and request.
     */
    interface Callback {
        fun getSpotDetails(i: Any?, methodName: String)
        fun getXSRFToken(i: Any?, methodName: String)
        fun getInitialRichText(i: Any?, methodName: String)
        fun onInitialConfig(i: Any?, methodName: String)
        fun onRichTextChange(data: JSONObject?, i: Any?, methodName: String)
    }

    /**
     * The TYPE_ values are matched exactly against the request's type string in handleData.
     */
    companion object {
        /*
          Types
         */
        const val TYPE_BOOTSTRAP = "bootstrap"
        const val TYPE_INITIAL_CONFIG = "getInitialConfig"
        const val TYPE_GROUP_CHANGE = "onGroupChanged"
        const val TYPE_XSRF_TOKEN = "getXSRFToken"
        const val TYPE_INITIAL_RICH_TEXT = "getInitialRichText"
        const val TYPE_SPOT_DETAILS = "getSpotDetails"
        const val TYPE_RICH_TEXT_CHANGE = "onRichTextChange"
        const val METHOD_RESPONSE_FROM_NATIVE = "receivedResponseFromNative"
    }

}
