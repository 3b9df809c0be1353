package com.pelviza.dimensions.enterprise.message

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands each published message to every listener, in the order they were added.
 */
class Publisher {
    private val listeners = CopyOnWriteArrayList<Listener>()

    fun addListener(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun publish(message: Message) {
        listeners.forEach { it.onMessage(message) }
    }
}
