package com.pelviza.dimensions.enterprise.session

import android.content.Context
import com.evmemex.mobile.common.http.HttpRetryPolicy
import com.evmemex.mobile.common.http.WebResource
import com.evmemex.mobile.common.http.cookie.CookieStore
import com.evmemex.mobile.common.session.AbstractSessionFactory
import com.pelviza.dimensions.enterprise.auth.provider.AuthenticationProvider
import com.pelviza.dimensions.enterprise.data.DBMgr
import com.pelviza.dimensions.enterprise.data.ServerHelper
import com.pelviza.dimensions.enterprise.logging.ILogger
import com.pelviza.dimensions.enterprise.util.SecureHeader
import okhttp3.OkHttpClient

/**
 * The module's HTTP session over the common one: the shared session shares its cookies with the
 * web view, the private one keeps them in the module's database. Resources are addressed by their
 * path on the server of a tenant (realm).
 */
open class SessionFactory protected constructor(
    private val common: AbstractSessionFactory,
    private val dbMgr: DBMgr
) {

    companion object {
        private val sharedFactory by lazy {
            SessionFactory(com.evmemex.mobile.common.session.SessionFactory.getShared(DBMgr.getInstance()) as AbstractSessionFactory, DBMgr.getInstance())
        }
        private val privateFactory by lazy {
            SessionFactory(com.evmemex.mobile.common.session.SessionFactory.getPrivate(DBMgr.getInstance()) as AbstractSessionFactory, DBMgr.getInstance())
        }

        @JvmStatic
        fun getShared(): SessionFactory = sharedFactory

        @JvmStatic
        fun getPrivate(): SessionFactory = privateFactory
    }

    open val cookieStore: CookieStore
        get() = common.cookieStore

    open val httpClient: OkHttpClient
        get() = common.httpClient

    open fun createSecureHeader(logger: ILogger, loggerTag: String): SecureHeader =
        SecureHeader(common.secureHeaderDataStore, common.cookieStore, logger, loggerTag)

    open fun createAuthenticationProvider(): AuthenticationProvider = AuthenticationProvider(this, dbMgr)

    /**
     * A resource at [uri] on the tenant's server: its session URL when known, else its URL.
     */
    open fun createWebResource(context: Context, uri: String, tenant: String): WebResource =
        createWebResourceForServer(context, getServerUrl(tenant), uri)

    open fun createWebResourceForServer(context: Context, serverUrl: String, uri: String): WebResource =
        common.createWebResource(context, serverUrl.trimEnd('/') + uri, HttpRetryPolicy.NONE, dbMgr)

    open fun getServerUrl(tenant: String): String {
        val server = ServerHelper.getInstance().getServerByRealm(tenant)
        return server.fullSessionURL?.takeIf { it.isNotEmpty() } ?: server.url ?: ""
    }
}
