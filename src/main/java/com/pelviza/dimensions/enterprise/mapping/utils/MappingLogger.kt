package com.pelviza.dimensions.enterprise.mapping.utils

import android.util.Log

/**
 * Debug log of the punch map, under the caller's tag.
 */
object MappingLogger {
    fun log(message: String, tag: String) {
        Log.d(tag, message)
    }
}
