/*
 * Contract for a session: one OkHttp client and cookie store, plus builders for secure headers and
 * web, image and web-socket resources.
 */
package com.evmemex.mobile.common.session

import android.content.Context

import com.evmemex.mobile.common.data.IDatabaseMgr
import com.evmemex.mobile.common.http.HttpRetryPolicy
import com.evmemex.mobile.common.http.ImageResource
import com.evmemex.mobile.common.http.WebResource
import com.evmemex.mobile.common.http.WebSocketResource
import com.evmemex.mobile.common.http.cookie.CookieStore
import com.evmemex.mobile.common.logging.CommonLog
import com.evmemex.mobile.common.logging.ILogger
import com.evmemex.mobile.common.logging.LogFactory
import com.evmemex.mobile.common.util.SecureHeader

import okhttp3.OkHttpClient
import okhttp3.WebSocketListener

interface SessionFactory {

    /**
     * Defaults fall back to the shared LogFactory logger and the common log tag when a caller
     * passes nothing.
     */
    fun createSecureHeader(
        logger: ILogger = LogFactory.getInstance().logger,
        loggerTag: String = CommonLog.TAG
    ): SecureHeader

    /**
     * With no retry policy given, HttpRetryPolicy.NONE chooses the request processor.
     */
    fun createWebResource(
        context: Context,
        uri: String,
        retryPolicy: HttpRetryPolicy = HttpRetryPolicy.NONE,
        dbMgr: IDatabaseMgr,
    ): WebResource

    fun createImageResource(
        context: Context,
        uri: String,
        dbMgr: IDatabaseMgr,
    ): ImageResource

    fun createWebSocketResource(
        uri: String,
        messages: List<String>,
        listener: WebSocketListener,
        dbMgr: IDatabaseMgr,
    ): WebSocketResource

    val httpClient: OkHttpClient

    val cookieStore: CookieStore

    /**
     * Each call builds a new factory with its own OkHttp client and stores, so callers must keep
     * the instance to reuse the connections and cookies.
     */
    companion object {
        /**
         * Shared variant: cookies live in the WebKit CookieManager.
         */
        fun getShared(dbMgr: IDatabaseMgr): SessionFactory = SharedSessionFactory(dbMgr)

        /**
         * Private variant: cookies persist through the database manager.
         */
        fun getPrivate(dbMgr: IDatabaseMgr): SessionFactory = PrivateSessionFactory(dbMgr)
    }
}
