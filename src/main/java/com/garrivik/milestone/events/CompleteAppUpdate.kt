package com.garrivik.milestone.events

/**
 * An event class marking the completion of app update
 */
class CompleteAppUpdate
