/*
 * Data class whose msg and errorCode stay reassignable after construction.
 */
package com.garrivik.milestone.events

data class LoginErrorEvent(
    var msg: String,
    var errorCode: Int)
