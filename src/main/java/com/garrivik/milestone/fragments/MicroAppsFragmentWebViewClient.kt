/*
 * Drives the micro-app WebView's loading UI in MicroAppsFragment. Page start arms a one-minute
 * timeout and shows the progress bar, resource loads reveal the WebView once progress passes 30,
 * and page finish cancels the timeout and rechecks connectivity. Error callbacks hide the progress
 * bar and log details, switching to the no-internet layout only for the launch URL. Requests go to
 * the WebViewAssetLoader first, with Cordova's client as fallback. The timeout runnable,
 * main-thread handler, session timestamp and clearHistory flag live on the fragment and are shared
 * across these callbacks.
 */
package com.garrivik.milestone.fragments

import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Message
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.webkit.WebViewAssetLoader
import com.garrivik.milestone.events.NoInternetLayout
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.NetworkUtils
import java.util.Date
import org.apache.cordova.CordovaWebViewEngine
import org.apache.cordova.engine.SystemWebViewClient
import org.apache.cordova.engine.SystemWebViewEngine

/**
 * The engine must be a non-null SystemWebViewEngine, or the cast fails when the client is built.
 */
class MicroAppsFragmentWebViewClient(private val mWebAppFragment: MicroAppsFragment, private val mAssetLoader: WebViewAssetLoader, webViewEngine: CordovaWebViewEngine?) : SystemWebViewClient(webViewEngine as SystemWebViewEngine) {
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        val userAgent = view?.settings?.userAgentString
        Logger.d("User agent: $userAgent")
        val webView = mWebAppFragment.cordovaWebViewImpl
        webView.stopLoading()
        // The runnable is built only when none exists, so it keeps the url of the start that
        // created it until onPageFinished clears it; a repeated start posts that same runnable
        // again.
        if (mWebAppFragment.timeoutRunnable == null) {
            mWebAppFragment.timeoutRunnable = Runnable {
                mWebAppFragment.noInternetLayout(NoInternetLayout(url))
            }
        }
        // Show the no-internet layout if the page has not finished within a minute
        mWebAppFragment.mainThreadHandler.postDelayed(mWebAppFragment.timeoutRunnable!!, 60000L)
        mWebAppFragment.mBinding.progressBar.visibility = View.VISIBLE
        // view must be non-null here and in each callback below, or the `!!` throws.
        mWebAppFragment.mBinding.progressBar.progress = view!!.progress
        // sessionName gets the start timestamp here and the end timestamp in onPageFinished, so
        // the error logs carry whichever was set last.
        mWebAppFragment.sessionName = mWebAppFragment.simpleDateFormat!!.format(Date())
        if (NetworkUtils.getInstance().isWifiConnected) {
            SCLogsManager.getSCLogger().logInfo("WebAppFragment startTime " + mWebAppFragment.sessionName + " GMT, onPageStarted, connected to WIFI")
        } else {
            SCLogsManager.getSCLogger().logInfo("WebAppFragment startTime " + mWebAppFragment.sessionName + " GMT, onPageStarted, unknown connectivity")
        }
        mWebAppFragment.updateStatusBar()
        super.onPageStarted(view, url, favicon)
    }

    override fun onLoadResource(view: WebView, url: String) {
        try {
            mWebAppFragment.mBinding.progressBar.progress = view.progress
            // Past 30 percent the fragment's countdown timer is cancelled and the WebView replaces
            // the no-internet layout. For example, progress 45 swaps the views, while 20 leaves
            // them as they are.
            if (view.progress > 30) {
                mWebAppFragment.countDownTimer?.cancel()
                mWebAppFragment.mBinding.cordovaWebView.visibility = View.VISIBLE
                mWebAppFragment.mBinding.noInternetRelativeLayout.visibility = View.GONE
            }
            SCLogsManager.getSCLogger().logInfo("WebAppFragment onLoadResource, progress " + view.progress)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }
        super.onLoadResource(view, url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        if (mWebAppFragment.timeoutRunnable != null) {
            // removeCallbacks drops every pending post of this runnable. Nulling it lets the next
            // page start build a fresh one with its own url.
            mWebAppFragment.mainThreadHandler.removeCallbacks(mWebAppFragment.timeoutRunnable!!)
            mWebAppFragment.timeoutRunnable = null
        }
        // This one-shot flag clears history after the next finished load, then resets itself.
        if (mWebAppFragment.clearHistory) {
            mWebAppFragment.clearHistory = false
            mWebAppFragment.mBinding.cordovaWebView.clearHistory()
        }
        mWebAppFragment.mBinding.progressBar.visibility = View.GONE
        mWebAppFragment.mBinding.progressBar.progress = view!!.progress
        mWebAppFragment.sessionName = mWebAppFragment.simpleDateFormat!!.format(Date())
        SCLogsManager.getSCLogger().logInfo("WebAppFragment endTime " + mWebAppFragment.sessionName + " GMT, onPageFinished")
        // A finished load does not prove the network is up, so connectivity is checked again and,
        // if it is down, the no-internet layout is shown for the current url.
        if (!NetworkUtils.getInstance().isNetworkConnected) {
            mWebAppFragment.noInternetLayout(NoInternetLayout(view.url))
        }
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        mWebAppFragment.mBinding.progressBar.visibility = View.GONE
        mWebAppFragment.mBinding.progressBar.progress = view!!.progress
        // Only a failure of the launch URL, compared ignoring case, brings up the no-internet
        // layout; other failures are only logged. This overload does not call super.
        if (failingUrl.equals(mWebAppFragment.launchUrl, ignoreCase = true)) {
            mWebAppFragment.noInternetLayout(NoInternetLayout(view.url))
        }
        SCLogsManager.getSCLogger().logError("WebAppFragment endTime " + mWebAppFragment.sessionName + " onReceivedError, errorCode " + errorCode + " description" + description)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        mWebAppFragment.mBinding.progressBar.visibility = View.GONE
        mWebAppFragment.mBinding.progressBar.progress = view!!.progress
        SCLogsManager.getSCLogger().logError("WebAppFragment endTime " + mWebAppFragment.sessionName + " onReceivedError error.toString() " + error + " error.getErrorCode() " + error?.errorCode + " error.getDescription() " + error?.description)
        // Both URLs must be non-null before they are matched, ignoring case.
        if (request?.url != null && mWebAppFragment.launchUrl != null && mWebAppFragment.launchUrl.equals(request.url.toString(), ignoreCase = true)) {
            mWebAppFragment.noInternetLayout(NoInternetLayout(view.url))
        }
        super.onReceivedError(view, request, error)
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        mWebAppFragment.mBinding.progressBar.visibility = View.GONE
        mWebAppFragment.mBinding.progressBar.progress = view!!.progress
        val sslCertificate: SslCertificate? = error?.certificate
        SCLogsManager.getSCLogger().logError("WebAppFragment onReceivedSslError error.toString() " + error + " error.getPrimaryError() " + error?.primaryError + " sslCertificate.toString() " + sslCertificate + " sslCertificate.getIssuedBy() " + sslCertificate?.issuedBy + " sslCertificate.getIssuedTo() " + sslCertificate?.issuedTo + " sslCertificate.getValidNotAfterDate() " + sslCertificate?.validNotAfterDate + " sslCertificate.getValidNotBeforeDate() " + sslCertificate?.validNotBeforeDate)
        // This override only logs the certificate; proceeding or cancelling is left to the super
        // implementation and the handler.
        super.onReceivedSslError(view, handler, error)
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        // Any HTTP error, including one for a subresource, hides the progress bar.
        mWebAppFragment.mBinding.progressBar.visibility = View.GONE
        mWebAppFragment.mBinding.progressBar.progress = view!!.progress
        SCLogsManager.getSCLogger().logError("WebAppFragment onReceivedHttpError errorResponse.toString() " + errorResponse + " errorResponse.getEncoding() " + errorResponse?.encoding + " errorResponse.getMimeType() " + errorResponse?.mimeType + " errorResponse.getReasonPhrase() " + errorResponse?.reasonPhrase + " errorResponse.getStatusCode() " + errorResponse?.statusCode)
        super.onReceivedHttpError(view, request, errorResponse)
    }

    override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
        SCLogsManager.getSCLogger().logError("WebAppFragment dontresend $dontResend resend$resend")
        super.onFormResubmission(view, dontResend, resend)
    }

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        Logger.d("url: " + request?.url)
        // The asset loader returns null for URLs it does not serve, and those requests fall
        // through to Cordova's client.
        return request?.url?.let { mAssetLoader.shouldInterceptRequest(it) }
            ?: super.shouldInterceptRequest(view, request)
    }

    @Deprecated("Deprecated in Java")
    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        Logger.d("url: $url")
        // Unlike the overload above, this path returns the asset loader result directly with no
        // fallback to super.
        return mAssetLoader.shouldInterceptRequest(Uri.parse(url))
    }

}
