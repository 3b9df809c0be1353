package com.pelviza.dimensions.enterprise.data

/**
 * Thrown for an operation a component refuses, such as writing through the read-only token
 * provider.
 */
class IllegalOperationException(message: String) : UnsupportedOperationException(message)
