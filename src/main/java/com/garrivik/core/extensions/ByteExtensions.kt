/*
 * Infix and, shl and shr overloads let Byte and Int operands mix without explicit conversion. Each
 * Byte is widened with toInt(), which sign-extends, so (-1).toByte() and 0xFF gives 255.
 */
package com.garrivik.core.extensions

infix fun Byte.and(that: Byte): Int =
    toInt() and that.toInt()

infix fun Byte.and(that: Int): Int =
    toInt() and that

infix fun Int.and(that: Byte): Int =
    this and that.toInt()

infix fun Byte.shl(that: Byte): Int =
    toInt() shl that.toInt()

infix fun Byte.shl(that: Int): Int =
    toInt() shl that

infix fun Int.shl(that: Byte): Int =
    this shl that.toInt()

infix fun Byte.shr(that: Byte): Int =
    toInt() shr that.toInt()

infix fun Byte.shr(that: Int): Int =
    toInt() shr that

infix fun Int.shr(that: Byte): Int =
    this shr that.toInt()
