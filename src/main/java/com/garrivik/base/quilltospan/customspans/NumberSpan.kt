package com.garrivik.base.quilltospan.customspans

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

/**
 * NumberSpan for ordered list number formatting.
 */
class NumberSpan(private val string: String, private val numberColor: Int, private val indent: Int) : LeadingMarginSpan {
    companion object {
        private const val DEFAULT_GAP_WIDTH = 8
    }

    override fun drawLeadingMargin(canvas: Canvas, paint: Paint, currentMarginLocation: Int, paragraphDirection: Int, lineTop: Int, lineBaseline: Int, lineBottom: Int, text: CharSequence, lineStart: Int, lineEnd: Int, isFirstLine: Boolean, layout: Layout) {
        val stringBuilder = text as Spanned
        // Draws the number only on the line where the span starts, so wrapped lines get no number.
        if (stringBuilder.getSpanStart(this) == lineStart) {
            // The number ends 10px before the margin edge, counted from the current margin in the
            // paragraph's direction (right to left, it starts 10px past the edge). For example,
            // indent 0 gives a 120px margin.
            var margin = currentMarginLocation + paragraphDirection * ((indent + 3) * 40 - 10) -
                    if (paragraphDirection > 0) paint.measureText(string) else 0f
            val style = paint.color
            paint.color = numberColor
            canvas.drawText(string, margin.toFloat(), lineBaseline.toFloat(), paint)
            // Restores the paint colour because the same paint is used to draw the text.
            paint.color = style
        }
    }

    override fun getLeadingMargin(first: Boolean): Int {
        return (indent + 3) * 40
    }
}
