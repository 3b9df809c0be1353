/*
 * Helpers that attach styling spans to a start-inclusive, end-exclusive range of a
 * SpannableStringBuilder. Every span uses exclusive-exclusive flags, so text later inserted at
 * either edge of the range stays unstyled. The hashtag and header helpers each put two spans on
 * the same range, adding bold on top of a colour or a HeaderSpan.
 */
package com.garrivik.base.quilltospan.utils

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan

import com.garrivik.base.quilltospan.customspans.HeaderSpan

internal fun SpannableStringBuilder.boldStyle(start: Int, end: Int) = setSpan(
        StyleSpan(Typeface.BOLD),
        start,
        end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
)

internal fun SpannableStringBuilder.italicsStyle(start: Int, end: Int) = setSpan(
        StyleSpan(Typeface.ITALIC),
        start,
        end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
)

internal fun SpannableStringBuilder.underlineStyle(start: Int, end: Int) = setSpan(
        UnderlineSpan(),
        start,
        end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
)

internal fun SpannableStringBuilder.foregroundStyle(color: Int, start: Int, end: Int) = setSpan(
        ForegroundColorSpan(color),
        start,
        end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
)

internal fun SpannableStringBuilder.backgroundStyle(color: Int, start: Int, end: Int) = setSpan(
        BackgroundColorSpan(color),
        start,
        end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
)

internal fun SpannableStringBuilder.hashTagStyle(color: Int, start: Int, end: Int) {
    foregroundStyle(color, start, end)
    boldStyle(start, end)
}

/**
 * The header level goes straight to HeaderSpan, and bold is added as a separate span over exactly
 * the same range.
 */
internal fun SpannableStringBuilder.headerStyle(header: Int, start: Int, end: Int) {
    setSpan(
            HeaderSpan(header),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    boldStyle(start, end)
}
