package com.garrivik.core.concurrency

import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/**
 * The dispatchers the app runs on. Tests may hand in another ICoroutineContextProvider.
 */
class DefaultCoroutineContextProvider : ICoroutineContextProvider {
    override val default: CoroutineContext = Dispatchers.Default
    override val main: CoroutineContext = Dispatchers.Main
    override val io: CoroutineContext = Dispatchers.IO
}
