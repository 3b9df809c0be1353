/*
 * Session whose cookies sit in the process-wide WebKit CookieManager, the same jar WebViews use,
 * with secure headers kept through the database manager.
 */
package com.evmemex.mobile.common.session

import android.webkit.CookieManager

import com.evmemex.mobile.common.data.IDatabaseMgr
import com.evmemex.mobile.common.data.secureheader.SecureHeaderDataStore
import com.evmemex.mobile.common.data.secureheader.SharedSecureHeaderDataStore
import com.evmemex.mobile.common.http.LoggingInterceptor
import com.evmemex.mobile.common.http.cookie.CookieStore
import com.evmemex.mobile.common.http.cookie.WebKitCookieStore

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

class SharedSessionFactory(dbMgr: IDatabaseMgr) : AbstractSessionFactory() {

    override val secureHeaderDataStore: SecureHeaderDataStore
        = SharedSecureHeaderDataStore(dbMgr)

    /**
     * This is declared before httpClient because the builder below reads it during construction.
     */
    override val cookieStore: CookieStore = WebKitCookieStore(CookieManager.getInstance())
    /**
     * Pings web sockets every 10 seconds and logs network traffic.
     */
    override val httpClient: OkHttpClient = OkHttpClient.Builder()
        .pingInterval(10, TimeUnit.SECONDS)
        .addNetworkInterceptor(LoggingInterceptor())
        .cookieJar(cookieStore)
        .build()
}
