/*
 * Logs the user out in the background on an IO dispatcher. It first reads the stored session and,
 * if it is complete, looks up the last realm and user for that server URL and asks the auth
 * provider to deregister their stored OAuth credentials and tokens. It then turns the provider's
 * callback-based logout into a suspend call and maps that result to the WorkManager outcome. The
 * database manager, session factory and auth provider all come from open getters that subclasses
 * may override.
 */
package com.pelviza.dimensions.enterprise.auth.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.pelviza.dimensions.enterprise.auth.LogoutCompletionHandler
import com.pelviza.dimensions.enterprise.auth.provider.AuthenticationProvider
import com.pelviza.dimensions.enterprise.data.DBMgr
import com.pelviza.dimensions.enterprise.data.beans.OAuthCredentialBean
import com.pelviza.dimensions.enterprise.data.beans.Session
import com.pelviza.dimensions.enterprise.logging.WFDLog
import com.pelviza.dimensions.enterprise.session.SessionFactory
import com.pelviza.dimensions.enterprise.util.WFDUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine

open class LogoutProcessorWorker(appContext: Context, workerParameters: WorkerParameters) :
    CoroutineWorker(appContext, workerParameters) {
    //region constants
    companion object {
        private const val LOG_PREFIX = "LogoutProcessorWorker::"
    }
    //endregion

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // Make sure WFDUtils is instantiated
        WFDUtils.getInstance().initialize(applicationContext)

        // If getSession returns null, deregistration is skipped, but logout below still runs.
        getSession()?.run {
            //get the previously logged in realm/user info
            val lastUpdatedRealm = getDBMgr().getLastUpdatedRealmForServer(url)
            val lastLoggedInUser = getDBMgr().getLastLoggedInUserForServer(url)

            //...attempt to deregister them
            if (lastLoggedInUser != null && lastUpdatedRealm != null && lastUpdatedRealm.isNotEmpty()) {
                WFDLog.i(LOG_PREFIX + "Retrieving Oauth credentials and tokens to deregister them with WFD")

                val credsBean: OAuthCredentialBean = getDBMgr().getOAuthCredsByRealm(lastUpdatedRealm)
                val tokensBean =
                    getDBMgr().getUserOAuthTokens(lastUpdatedRealm, lastLoggedInUser.personNum)
                getAuthProvider().deregisterAccessAndRefreshTokens(
                    lastUpdatedRealm, lastLoggedInUser.personNum, credsBean, tokensBean
                )
            } else
                WFDLog.i(LOG_PREFIX + "Could not find a realm or user for serverURL=" + url)
        }

        // The worker's result depends only on the logout outcome, not on whether deregistration
        // ran.
        when (val logoutResult = logout()) {
            is LogoutCompletionHandler.Result.Success -> {
                // The post-OAuth action runs only after a successful logout, before success is
                // reported.
                logoutResult.postOAuthActionHandler.handlePostAction()
                Result.success()
            }
            is LogoutCompletionHandler.Result.Failure -> Result.failure()
        }
    }

    /**
     * suspendCoroutine suspends until LogoutCompletionHandler resumes the continuation; Kotlin
     * allows only one resume, so the handler must resume it exactly once.
     */
    protected suspend fun logout(): LogoutCompletionHandler.Result =
        suspendCoroutine { continuation ->
            WFDLog.i(LOG_PREFIX + "Attempting to log out of the current session...")
            getAuthProvider().logoutOfSession(LogoutCompletionHandler(getSessionFactory(), getDBMgr(), continuation))
        }

    //region helpers
    open fun getDBMgr(): DBMgr = DBMgr.getInstance()

    open fun getSessionFactory() = SessionFactory.getShared()

    /**
     * Returns the session only when userName, url and personNum are all non-null; any exception
     * while reading it is logged and yields null.
     */
    private fun getSession(): Session? {
        try {
            val session: Session = getDBMgr().session
            if (session.userName != null && session.url != null && session.personNum != null)
                return session
        } catch (e: Exception) {
            WFDLog.e(LOG_PREFIX + "Error getting session", e)
        }

        return null
    }

    /**
     * Goes through getSessionFactory, so overriding that getter also changes the provider unless
     * this getter is overridden too.
     */
    open fun getAuthProvider(): AuthenticationProvider = getSessionFactory().createAuthenticationProvider()
    //endregion
}
