/*
 * Exception type that adds no state or behaviour; each of its five constructors passes its
 * arguments unchanged to the matching Exception constructor, including the suppression and
 * stack-trace flags.
 */
package com.garrivik.milestone.exception

class MissingChildIdException : Exception {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(message: String?, cause: Throwable?) : super(message, cause)
    constructor(cause: Throwable?) : super(cause)
    constructor(
        message: String?,
        cause: Throwable?,
        enableSuppression: Boolean,
        writableStackTrace: Boolean
    ) : super(message, cause, enableSuppression, writableStackTrace)
}
