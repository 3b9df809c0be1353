package com.pelviza.dimensions.enterprise.auth

import com.pelviza.dimensions.enterprise.data.DBMgr
import com.pelviza.dimensions.enterprise.logging.LogFactory
import com.pelviza.dimensions.enterprise.logging.WFDLog
import com.pelviza.dimensions.enterprise.session.SessionFactory
import com.pelviza.dimensions.enterprise.util.WFDUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Ends a logout: on success the session's cookies and secure header are dropped, then the waiting
 * coroutine resumes with the result.
 */
class LogoutCompletionHandler(
    private val sessionFactory: SessionFactory,
    private val dbMgr: DBMgr,
    private val continuation: Continuation<Result>
) : IAuthenticationCompletionHandler {

    sealed class Result {
        class Success(val postOAuthActionHandler: IPostOAuthActionHandler) : Result()
        object Failure : Result()
    }

    override fun handleSuccessfulAuth(postOAuthActionHandler: IPostOAuthActionHandler) {
        WFDLog.i(LOG_PREFIX + "Logged out, clearing the session's cookies and secure header")
        sessionFactory.cookieStore.removeSessionCookies { sessionFactory.cookieStore.flush() }
        sessionFactory.createSecureHeader(LogFactory.getLogger(), WFDUtils.LOGTAG).clearStoredAppHeader()
        dbMgr.deleteDeviceProperty(SECURE_HEADER_ALLOWED)
        continuation.resume(Result.Success(postOAuthActionHandler))
    }

    override fun handleFailedAuth() {
        WFDLog.i(LOG_PREFIX + "Logout failed")
        continuation.resume(Result.Failure)
    }

    companion object {
        private const val LOG_PREFIX = "LogoutCompletionHandler::"
        private const val SECURE_HEADER_ALLOWED = "SECURE_HEADER_ALLOWED_FOR_SESSION_SERVER"
    }
}
