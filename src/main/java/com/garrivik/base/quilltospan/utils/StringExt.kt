/*
 * Line-splitting and cleanup helpers for newline-separated text.
 */
package com.garrivik.base.quilltospan.utils

const val NEW_LINE = "\n"

/**
 * Text after the last newline; with no newline it is empty, so "ab\ncd" gives "cd" but "cd" gives
 * "".
 */
internal val String.lastLine: String
    get() = if (contains(NEW_LINE))
        substring(this.lastIndexOf(NEW_LINE) + 1)
    else ""

internal val String.allButLastLine: String
    get() = if (contains(NEW_LINE))
        substring(0, this.lastIndexOf(NEW_LINE) + 1)
    else this

/**
 * Strips a trailing newline into a new builder; otherwise returns this same instance.
 */
internal fun StringBuilder.removeLastNewLine() =
        if (endsWith(NEW_LINE))
            if (length > 1)
                StringBuilder(substring(0, length - 1))
            else StringBuilder()
        else this

internal fun String.decodeHtml() = replace("&lt;", "<")
        .replace("&gt;", ">")
