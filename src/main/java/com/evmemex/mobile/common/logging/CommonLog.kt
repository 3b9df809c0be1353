/*
 * Static entry points that forward each log call and mask request to whatever logger the shared
 * LogFactory instance holds, so callers need no ILogger reference of their own.
 */
package com.evmemex.mobile.common.logging

import kotlin.jvm.JvmStatic

/**
 * Convenience wrappers around the current logger, for use when you don't already have an [ILogger] instance.
 */
@Suppress("unused")
object CommonLog {
    @JvmStatic
    fun v(msg: String) {
        logger.v(msg)
    }

    @JvmStatic
    fun i(msg: String) {
        logger.i(msg)
    }

    @JvmStatic
    fun d(msg: String) {
        logger.d(msg)
    }

    @JvmStatic
    fun w(msg: String) {
        logger.w(msg)
    }

    @JvmStatic
    fun e(msg: String) {
        logger.e(msg)
    }

    @JvmStatic
    fun e(msg: String, t: Throwable) {
        logger.e(msg, t)
    }

    @JvmStatic
    fun wtf(msg: String) {
        logger.wtf(msg)
    }

    @JvmStatic
    fun mask(msg: String): String {
        return logger.mask(msg)
    }

    /**
     * Resolved again on every access rather than cached, so a logger swapped into the factory
     * takes effect on the next call.
     */
    val logger: ILogger
        get() = LogFactory.getInstance().logger

    var TAG: String = CommonLogger.DEFAULT_TAG
}
