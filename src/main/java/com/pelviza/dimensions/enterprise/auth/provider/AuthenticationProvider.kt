package com.pelviza.dimensions.enterprise.auth.provider

import android.content.Context
import com.evmemex.mobile.common.http.IHttpResponseHandler
import com.evmemex.mobile.common.http.WebResource
import com.pelviza.dimensions.enterprise.auth.IAuthenticationCompletionHandler
import com.pelviza.dimensions.enterprise.auth.IPostOAuthActionHandler
import com.pelviza.dimensions.enterprise.data.DBMgr
import com.pelviza.dimensions.enterprise.data.beans.OAuthCredentialBean
import com.pelviza.dimensions.enterprise.data.beans.OAuthTokenBean
import com.pelviza.dimensions.enterprise.logging.WFDLog
import com.pelviza.dimensions.enterprise.session.SessionFactory
import com.pelviza.dimensions.enterprise.util.WFDUtils
import org.json.JSONObject

/**
 * Signs the module in to a tenant's server with a user's stored OAuth tokens, refreshing them with
 * the realm's OAuth client when they have expired, and signs out. The server answers on the paths
 * below; the session it opens is held in cookies of the session factory's cookie store.
 */
open class AuthenticationProvider(
    private val sessionFactory: SessionFactory,
    private val dbMgr: DBMgr
) {

    companion object {
        private const val LOG_PREFIX = "AuthenticationProvider::"
        /** OAuth 2 token endpoint: refresh_token grant, form encoded. */
        const val TOKEN_PATH = "/oauth/token"
        /** OAuth 2 revocation endpoint, form encoded. */
        const val REVOKE_PATH = "/oauth/revoke"
        /** Opens a session for the bearer of an access token. */
        const val SESSION_PATH = "/mobileapp/session"
        /** Ends the session of the request's cookies. */
        const val LOGOUT_PATH = "/mobileapp/logout"
        private const val APP_KEY_HEADER = "appkey"
    }

    protected open val context: Context
        get() = WFDUtils.getInstance().appContext

    /**
     * Makes sure the user has a valid access token, refreshing an expired one if [refreshExpiredTokens].
     * With [openSession] a server session is opened with it; with [closeSessionAfterwards] the
     * post action closes that session again.
     */
    open fun authenticate(
        realm: String,
        personNum: String,
        handler: IAuthenticationCompletionHandler,
        openSession: Boolean,
        refreshExpiredTokens: Boolean,
        closeSessionAfterwards: Boolean
    ) {
        val tokens = dbMgr.getUserOAuthTokens(realm, personNum)
        val serverUrl = sessionFactory.getServerUrl(realm)
        if (!tokens.hasOAuthTokens || serverUrl.isEmpty()) {
            WFDLog.i(LOG_PREFIX + "No OAuth tokens or server for realm $realm")
            handler.handleFailedAuth()
            return
        }

        val withValidTokens = { validTokens: OAuthTokenBean ->
            if (openSession) {
                openSession(serverUrl, validTokens, handler, closeSessionAfterwards)
            } else {
                handler.handleSuccessfulAuth(IPostOAuthActionHandler { })
            }
        }

        if (!tokens.accessTokenExpired) {
            withValidTokens(tokens)
        } else if (refreshExpiredTokens) {
            refreshTokens(serverUrl, realm, personNum, tokens, handler, withValidTokens)
        } else {
            WFDLog.i(LOG_PREFIX + "Access token expired")
            handler.handleFailedAuth()
        }
    }

    /**
     * Authenticates the last user of the server, if that user signed in with OIDC.
     */
    open fun authenticateViaOIDC(serverUrl: String, handler: IAuthenticationCompletionHandler) {
        val realm = dbMgr.getLastUpdatedRealmForServer(serverUrl)
        val user = dbMgr.getLastLoggedInUserForServer(serverUrl)
        if (realm.isNullOrEmpty() || user == null || !dbMgr.getUserOAuthTokens(realm, user.personNum).oidcFlag) {
            handler.handleFailedAuth()
            return
        }
        authenticate(realm, user.personNum, handler, false, true, false)
    }

    /**
     * Revokes the user's refresh token at the server and forgets the tokens here.
     */
    open fun deregisterAccessAndRefreshTokens(
        realm: String,
        personNum: String,
        creds: OAuthCredentialBean,
        tokens: OAuthTokenBean
    ) {
        val serverUrl = sessionFactory.getServerUrl(realm)
        if (serverUrl.isNotEmpty() && tokens.hasOAuthTokens && creds.isOAuthAllowed) {
            val form = mapOf(
                "token" to (tokens.refreshToken ?: ""),
                "client_id" to (creds.clientId ?: ""),
                "client_secret" to creds.clientSecret
            )
            resource(serverUrl, REVOKE_PATH).postForm(handler { success, _ ->
                WFDLog.i(LOG_PREFIX + "Token revocation succeeded: $success")
            }, hashMapOf(APP_KEY_HEADER to creds.appKey), form, null)
        }
        dbMgr.deleteUserOAuthTokens(realm, personNum)
    }

    /**
     * Ends the session of the session server.
     */
    open fun logoutOfSession(handler: IAuthenticationCompletionHandler) {
        val serverUrl = dbMgr.getSession().url
        if (serverUrl.isNullOrEmpty()) {
            handler.handleFailedAuth()
            return
        }
        closeSession(serverUrl) { success ->
            if (success) handler.handleSuccessfulAuth(IPostOAuthActionHandler { }) else handler.handleFailedAuth()
        }
    }

    private fun refreshTokens(
        serverUrl: String,
        realm: String,
        personNum: String,
        tokens: OAuthTokenBean,
        handler: IAuthenticationCompletionHandler,
        then: (OAuthTokenBean) -> Unit
    ) {
        val creds = dbMgr.getOAuthCredsByRealm(realm)
        if (!creds.isOAuthAllowed) {
            handler.handleFailedAuth()
            return
        }
        val form = mapOf(
            "grant_type" to "refresh_token",
            "refresh_token" to (tokens.refreshToken ?: ""),
            "client_id" to (creds.clientId ?: ""),
            "client_secret" to creds.clientSecret
        )
        resource(serverUrl, TOKEN_PATH).postForm(handler { success, body ->
            val refreshed = if (success) parseTokens(body, tokens.oidcFlag) else null
            if (refreshed == null || !refreshed.hasOAuthTokens) {
                WFDLog.i(LOG_PREFIX + "Token refresh failed")
                handler.handleFailedAuth()
            } else {
                dbMgr.setUserOAuthTokens(refreshed, realm, personNum)
                then(refreshed)
            }
        }, hashMapOf(APP_KEY_HEADER to creds.appKey), form, null)
    }

    private fun parseTokens(body: String?, oidcFlag: Boolean): OAuthTokenBean? = runCatching {
        val json = JSONObject(body ?: "")
        val expiresIn = json.getInt("expires_in")
        OAuthTokenBean(
            json.getString("access_token"), expiresIn, json.getString("refresh_token"), oidcFlag,
            System.currentTimeMillis() / 1000 + expiresIn
        )
    }.getOrNull()

    private fun openSession(
        serverUrl: String,
        tokens: OAuthTokenBean,
        handler: IAuthenticationCompletionHandler,
        closeSessionAfterwards: Boolean
    ) {
        resource(serverUrl, SESSION_PATH).postJSON(handler { success, _ ->
            if (!success) {
                WFDLog.i(LOG_PREFIX + "Opening a session failed")
                handler.handleFailedAuth()
            } else {
                handler.handleSuccessfulAuth(IPostOAuthActionHandler {
                    if (closeSessionAfterwards) closeSession(serverUrl) { }
                })
            }
        }, hashMapOf("Authorization" to "Bearer ${tokens.accessToken}"), "{}", null)
    }

    private fun closeSession(serverUrl: String, then: (Boolean) -> Unit) {
        resource(serverUrl, LOGOUT_PATH).postJSON(handler { success, _ ->
            sessionFactory.cookieStore.removeSessionCookies { }
            then(success)
        }, null, "{}", null)
    }

    private fun resource(serverUrl: String, path: String): WebResource =
        sessionFactory.createWebResourceForServer(context, serverUrl, path)

    /**
     * Answers once, on the request's background thread.
     */
    private fun handler(onResult: (Boolean, String?) -> Unit) = object : IHttpResponseHandler<String> {
        override fun handleSuccessfulResponseInBackground(requestID: Long, httpResponseValue: String?, statusCode: Int, context: Context?, requestAssociatedTag: String?) =
            onResult(true, httpResponseValue)

        override fun handleFailedResponseInBackground(requestID: Long, responseOrExceptionMessage: String?, statusCode: Int, context: Context?, requestAssociatedTag: String?) =
            onResult(false, responseOrExceptionMessage)

        override fun handleSuccessfulResponseInUI(requestID: Long, httpResponseValue: String?, statusCode: Int, context: Context?, requestAssociatedTag: String?) = Unit

        override fun handleFailedResponseInUI(requestID: Long, responseOrExceptionMessage: String?, statusCode: Int, context: Context?, requestAssociatedTag: String?) = Unit
    }
}
