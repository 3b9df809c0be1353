package com.pelviza.dimensions.enterprise.message

/**
 * Receives the messages the app broadcasts.
 */
interface Listener {
    fun onMessage(message: Message)
}
