package com.garrivik.milestone.events

/**
 * An event class used to determine whether a channel has been unsubscribed from or not
 */
data class ChannelLeaveEvent(var isSuccess: Boolean, var message: String)
