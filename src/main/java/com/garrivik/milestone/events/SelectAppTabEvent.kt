package com.garrivik.milestone.events

/**
 * [SelectAppTabEvent] is used to redirect user to app tab on navigation drawer
 *
 */
class SelectAppTabEvent
