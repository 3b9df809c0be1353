/*
 * Holds three mutable strings, so changing one after construction changes its equals and hashCode
 * results.
 */
package com.garrivik.milestone.events

data class OnUserChannelStatusEvent(
        var userId: String,
        var channelId: String,
        var status: String)
