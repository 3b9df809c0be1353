package com.garrivik.milestone.events

/**
 * Posted when the server reports that the channel no longer exists (codes 1406, 1707).
 */
data class ChannelDeleted(val message: String)
