/*
 * Turns the two authentication callbacks into one resumption of the upload worker's suspended
 * continuation. A Kotlin continuation may be resumed only once, so each instance must receive a
 * single callback.
 */
package com.pelviza.dimensions.enterprise.offline.punch.upload.handlers

import com.pelviza.dimensions.enterprise.auth.IAuthenticationCompletionHandler
import com.pelviza.dimensions.enterprise.auth.IPostOAuthActionHandler
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumes the upload worker with the outcome of its authentication.
 */
class AuthenticationCompletionHandler(private val continuation: Continuation<Result>) :
    IAuthenticationCompletionHandler {

    /**
     * Success carries the handler the worker needs after sign-in, and Failure carries nothing.
     */
    sealed class Result {
        class Success(val postOAuthActionHandler: IPostOAuthActionHandler) : Result()
        object Failure : Result()
    }

    override fun handleSuccessfulAuth(postOAuthActionHandler: IPostOAuthActionHandler) =
        continuation.resume(Result.Success(postOAuthActionHandler))

    override fun handleFailedAuth() = continuation.resume(Result.Failure)
}
