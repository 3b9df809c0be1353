package com.pelviza.dimensions.enterprise.auth

/**
 * Told how an authentication (or a logout) ended. A success hands over the action to run when
 * the caller is done.
 */
interface IAuthenticationCompletionHandler {
    fun handleSuccessfulAuth(postOAuthActionHandler: IPostOAuthActionHandler)

    fun handleFailedAuth()
}
