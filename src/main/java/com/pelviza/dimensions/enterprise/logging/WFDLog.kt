package com.pelviza.dimensions.enterprise.logging

import com.pelviza.dimensions.enterprise.util.WFDUtils

/**
 * Convenience wrappers around the current logger under the module's tag, for use when you don't
 * already have an [ILogger] instance.
 */
object WFDLog {
    @JvmStatic
    fun d(msg: String) = logger.d(WFDUtils.LOGTAG, msg)

    @JvmStatic
    fun i(msg: String) = logger.i(WFDUtils.LOGTAG, msg)

    @JvmStatic
    fun e(msg: String) = logger.e(WFDUtils.LOGTAG, msg)

    @JvmStatic
    fun e(msg: String, t: Throwable) = logger.e(WFDUtils.LOGTAG, msg, t)

    @JvmStatic
    fun mask(msg: String?): String = logger.mask(msg)

    /**
     * Resolved through LogFactory on every call, so a logger swapped in the factory is used by the
     * next call.
     */
    private val logger: ILogger
        get() = LogFactory.getLogger()
}
