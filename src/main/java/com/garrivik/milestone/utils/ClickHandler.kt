/*
 * Throttles clicks across the app: allowClick returns true and records the time only when 200 ms
 * have passed since the last accepted click.
 */
package com.garrivik.milestone.utils

object ClickHandler {

    private const val DELAY: Long = 200
    private var lastClicked: Long = 0

    fun allowClick(): Boolean {
        val clickTimestamps = System.currentTimeMillis()
        return if (clickTimestamps - lastClicked >= DELAY) {
            lastClicked = clickTimestamps
            true
        } else {
            false
        }
    }
}
