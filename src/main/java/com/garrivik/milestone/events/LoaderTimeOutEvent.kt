package com.garrivik.milestone.events

/**
 * Posted when a loader has shown for too long; message names what it was waiting for.
 */
data class LoaderTimeOutEvent(val message: String?)
