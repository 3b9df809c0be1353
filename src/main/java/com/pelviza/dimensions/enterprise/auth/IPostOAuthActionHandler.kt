package com.pelviza.dimensions.enterprise.auth

/**
 * What must run once the work done under an authentication is over, e.g. ending the session it
 * opened.
 */
fun interface IPostOAuthActionHandler {
    fun handlePostAction()
}
