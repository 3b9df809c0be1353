/*
 * Indents every line of a paragraph by 40 pixels per indent level, so level 2 gives an 80-pixel
 * leading margin on both first and later lines.
 */
package com.garrivik.base.quilltospan.customspans

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

/**
 * TextIndentSpan to provide extra space at the starting of line at specified indent level.
 */
class TextIndentSpan(private val indent: Int) : LeadingMarginSpan {
    companion object {
        private const val DEFAULT_GAP_WIDTH = 8
    }

    override fun drawLeadingMargin(canvas: Canvas, paint: Paint, currentMarginLocation: Int, paragraphDirection: Int, lineTop: Int, lineBaseline: Int, lineBottom: Int, text: CharSequence, lineStart: Int, lineEnd: Int, isFirstLine: Boolean, layout: Layout) {
        val stringBuilder = text as Spanned
        // Only on the span's starting line, an empty string is drawn at (indent + 3) * 40 - 10,
        // which leaves no visible mark; the indent itself comes only from getLeadingMargin.
        if (stringBuilder.getSpanStart(this) == lineStart) {
            var margin = (indent + 3) * 40 - 10
            canvas.drawText("", margin.toFloat(), lineBaseline.toFloat(), paint)
        }
    }

    override fun getLeadingMargin(first: Boolean): Int {
        return indent * 40
    }

}
