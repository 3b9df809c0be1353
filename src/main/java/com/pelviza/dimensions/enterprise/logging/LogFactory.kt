package com.pelviza.dimensions.enterprise.logging

/**
 * Hands out the Dim module's logger.
 */
object LogFactory {
    private var logger: ILogger = WFDLogger()

    @JvmStatic
    fun getLogger(): ILogger = logger

    @JvmStatic
    fun setLogger(logger: ILogger) {
        this.logger = logger
    }
}
