/*
 * Lazily builds one instance with double-checked locking: getInstance reads the volatile field
 * without a lock, then checks again inside synchronized(this) before calling creator.
 * clearInstance drops the instance and restores the creator, so the next getInstance builds a
 * fresh one.
 */
package com.garrivik.core.utils

/**
 * This class is based on double lock single instance pattern
 */
open class SingletonHolder<out T: Any>(creator: () -> T) {

    private val initialCreator: () -> T = creator

    private var creator: (() -> T)? = creator

    @Volatile
    private var instance: T? = null

    fun getInstance(): T {
        val i = instance
        if (i != null) {
            return i
        }

        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                val createdInstance = creator!!.invoke()
                instance = createdInstance
                // Dropping creator after use releases the lambda and what it captures, while
                // initialCreator keeps a copy for clearInstance.
                creator = null
                createdInstance
            }
        }
    }

    fun clearInstance() {
        synchronized(this) {
            instance = null
            creator = initialCreator
        }
    }
}
