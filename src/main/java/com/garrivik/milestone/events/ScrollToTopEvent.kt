package com.garrivik.milestone.events

/**
 * [ScrollToTopEvent] is used for scrolling activity feed list to top on Tab Activity
 */
data class ScrollToTopEvent(val fragmentType: Int)
