package com.garrivik.core.utils

/**
 * This class is based on double lock single instance pattern
 */
open class SingletonContextHolder<out T: Any, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile private var instance: T? = null

    fun getInstance(arg: A): T {
        val i = instance
        if (i != null) {
            return i
        }

        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                // Only the first call's arg is used, until clearInstance drops the instance.
                val created = creator!!(arg)
                instance = created
                created
            }
        }
    }

    fun clearInstance() {
        instance = null
    }
}
