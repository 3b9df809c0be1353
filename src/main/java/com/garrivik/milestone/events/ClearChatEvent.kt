package com.garrivik.milestone.events

/**
 * An event class used to indicate response of clear chat api
 */
data class ClearChatEvent(val message: String?, val code: Int, val isSuccess: Boolean)
