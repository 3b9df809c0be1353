package com.garrivik.milestone.utils

/**
 * Holds the callback that reports whether GPS is on.
 */
object GpsUtils {

    fun interface OnGpsListener {
        fun gpsStatus(isGPSEnable: Boolean)
    }
}
