package com.garrivik.milestone.utils

/**
 * Told when the user asks to retry from the no-internet card.
 */
interface InternetChangeEvents {
    fun onRetry()
}
