package com.garrivik.milestone.events

/**
 * Fire this event to open bot tab
 */
class SelectBotTabEvent
