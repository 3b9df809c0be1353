package com.garrivik.milestone.events

/**
 * [SelectFirstTabEvent] is used to redirect user to first tab on navigation drawer
 *
 */
class SelectFirstTabEvent
