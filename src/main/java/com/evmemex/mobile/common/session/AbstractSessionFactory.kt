/*
 * Builds the networking objects for a session and wires every one to the same HTTP client and
 * cookie store that a subclass supplies. Subclasses provide only the secure-header store, the
 * cookie store and the client. The final overrides make each resource get a fresh SecureHeader,
 * built from those shared pieces, together with the caller's database manager.
 */
package com.evmemex.mobile.common.session

import android.content.Context

import com.evmemex.mobile.common.data.IDatabaseMgr
import com.evmemex.mobile.common.data.secureheader.SecureHeaderDataStore
import com.evmemex.mobile.common.http.HttpRetryPolicy
import com.evmemex.mobile.common.http.ImageResource
import com.evmemex.mobile.common.http.WebResource
import com.evmemex.mobile.common.http.WebSocketResource
import com.evmemex.mobile.common.http.requestprocessor.http.HttpImageProcessor
import com.evmemex.mobile.common.http.requestprocessor.websocket.WebSocketRequestProcessor
import com.evmemex.mobile.common.logging.ILogger
import com.evmemex.mobile.common.util.SecureHeader

import okhttp3.WebSocketListener

abstract class AbstractSessionFactory : SessionFactory {

    /**
     * Store that each SecureHeader built here reads from, supplied by the concrete session.
     */
    abstract val secureHeaderDataStore: SecureHeaderDataStore

    final override fun createSecureHeader(
        logger: ILogger,
        loggerTag: String
    ): SecureHeader {
        // A new SecureHeader is made on every call, so resources never share one instance.
        return SecureHeader(
            secureHeaderDataStore,
            cookieStore,
            logger,
            loggerTag
        )
    }

    /**
     * The retry policy picks the request processor, while the client, cookies and header always
     * come from this session.
     */
    final override fun createWebResource(
        context: Context,
        uri: String,
        retryPolicy: HttpRetryPolicy,
        dbMgr: IDatabaseMgr
    ): WebResource
        = WebResource(
            context,
            uri,
            retryPolicy.createHttpRequestProcessor(
                httpClient = httpClient,
                cookieStore = cookieStore,
                secureHeader = createSecureHeader(),
                dbMgr = dbMgr
            )
        )

    /**
     * Images bypass the retry policy and always go through HttpImageProcessor.
     */
    final override fun createImageResource(context: Context, uri: String, dbMgr: IDatabaseMgr): ImageResource {
        return ImageResource(
            context,
            uri,
            HttpImageProcessor(httpClient, cookieStore, createSecureHeader(),dbMgr)
        )
    }

    /**
     * The queued messages and listener go straight to WebSocketResource, and the socket uses this
     * session's client.
     */
    final override fun createWebSocketResource(
        uri: String,
        messages: List<String>,
        listener: WebSocketListener,
        dbMgr: IDatabaseMgr
    ): WebSocketResource = WebSocketResource(
        uri,
        WebSocketRequestProcessor(httpClient, cookieStore, createSecureHeader(),dbMgr),
        messages,
        listener
    )
}
