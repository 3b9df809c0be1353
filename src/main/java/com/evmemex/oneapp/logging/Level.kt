/*
 * Log levels ranked by value, higher meaning more verbose; from maps an integer back to its level,
 * or null if none matches.
 */
package com.evmemex.oneapp.logging

/**
 * Level constants for logger settings
 */
enum class Level(val value: Int) {
    VERBOSE(5),
    DEBUG(4),
    INFO(3),
    WARN(2),
    ERROR(1),
    OFF(0);

    companion object {
        private val map = Level.values().associateBy(Level::value)
        @JvmStatic
        fun from(value: Int): Level? = map[value]
    }

}
