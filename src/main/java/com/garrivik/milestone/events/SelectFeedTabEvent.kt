package com.garrivik.milestone.events

/**
 * [SelectFeedTabEvent] is used to redirect user to feed tab on navigation drawer
 */
class SelectFeedTabEvent
