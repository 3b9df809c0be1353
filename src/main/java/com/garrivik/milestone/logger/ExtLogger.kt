/*
 * Holds one log entry's type, tag and text, stamped with its creation time in milliseconds, and
 * sorts entries by that time.
 */
package com.garrivik.milestone.logger

data class ExtLogger(
    var type: String,
    var tag: String,
    var text: String
) : Comparable<ExtLogger>{
    var uid = 0
    var time = 0L

    init {
        time = System.currentTimeMillis()
    }

    override fun compareTo(other: ExtLogger): Int {
        return time.compareTo(other.time)
    }
}
