/*
 * Session whose cookies and secure headers are kept in stores backed by the given database
 * manager, apart from the WebKit cookie jar.
 */
package com.evmemex.mobile.common.session

import com.evmemex.mobile.common.data.IDatabaseMgr
import com.evmemex.mobile.common.data.secureheader.PrivateSecureHeaderDataStore
import com.evmemex.mobile.common.data.secureheader.SecureHeaderDataStore
import com.evmemex.mobile.common.http.LoggingInterceptor
import com.evmemex.mobile.common.http.cookie.CookieStore
import com.evmemex.mobile.common.http.cookie.PrivateCookieStore

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

class PrivateSessionFactory(dbMgr: IDatabaseMgr) : AbstractSessionFactory() {

    override val secureHeaderDataStore: SecureHeaderDataStore = PrivateSecureHeaderDataStore(dbMgr)
    /**
     * This must stay declared above httpClient: initializers run in order, and cookieJar would
     * otherwise receive an unset field.
     */
    override val cookieStore: CookieStore = PrivateCookieStore(dbMgr)

    /**
     * Pings web sockets every 10 seconds and logs network traffic.
     */
    override val httpClient: OkHttpClient = OkHttpClient.Builder()
        .pingInterval(10, TimeUnit.SECONDS)
        .addNetworkInterceptor(LoggingInterceptor())
        .cookieJar(cookieStore)
        .build()
}
