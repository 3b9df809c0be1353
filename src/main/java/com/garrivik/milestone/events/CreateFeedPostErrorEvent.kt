package com.garrivik.milestone.events

/**
 * Posted when creating a group post fails, with the status code and error text.
 */
data class CreateFeedPostErrorEvent(val errorCode: Int, val errorMsg: String?)
