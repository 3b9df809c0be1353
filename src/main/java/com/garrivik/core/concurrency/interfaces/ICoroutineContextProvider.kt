package com.garrivik.core.concurrency.interfaces

import com.garrivik.milestone.base.marker.RetainClass
import kotlin.coroutines.CoroutineContext

/**
 * contract class that offers the coroutine context for the different types kotlin coroutine support
 */
interface ICoroutineContextProvider: RetainClass {

    /**
     * This provider coroutine context is meant for
     * how long the task should take and what kind of thread should be used to ensure they're not affecting anything else.
     */
    val default: CoroutineContext

    /**
     * This provider coroutine context is meant for
     * how long the task should take and what kind of thread should be used to ensure they're not affecting anything else.
     */
    val main: CoroutineContext

    /**
     * This provider coroutine context is meant for
     * working on files or databases which waits on input
     */
    val io: CoroutineContext
}
