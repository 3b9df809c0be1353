package com.garrivik.milestone.events

/**
 * Posted for a failed response whose error code has no event of its own, with the api path.
 */
data class GarrivikFailedResponseEvent(val msg: String, val path: String?)
