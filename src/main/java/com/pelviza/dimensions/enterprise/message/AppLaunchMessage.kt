package com.pelviza.dimensions.enterprise.message

/**
 * The module has started: the wall-clock time and the time since boot at launch, in milliseconds.
 */
data class AppLaunchMessage(val launchTimeMS: Long, val uptimeMS: Long) : Message
