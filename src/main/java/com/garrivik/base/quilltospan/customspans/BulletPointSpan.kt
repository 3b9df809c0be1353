package com.garrivik.base.quilltospan.customspans

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

/**
 * BulletPointSpan for unordered list formatting: a filled dot in the margin, indented like
 * NumberSpan.
 */
class BulletPointSpan(private val color: Int, private val indent: Int = 0) : LeadingMarginSpan {
    companion object {
        private const val BULLET_RADIUS = 6f
    }

    override fun drawLeadingMargin(canvas: Canvas, paint: Paint, currentMarginLocation: Int, paragraphDirection: Int, lineTop: Int, lineBaseline: Int, lineBottom: Int, text: CharSequence, lineStart: Int, lineEnd: Int, isFirstLine: Boolean, layout: Layout) {
        val stringBuilder = text as Spanned
        // The dot is drawn only on the line where the span starts, so wrapped lines get none.
        if (stringBuilder.getSpanStart(this) == lineStart) {
            val style = paint.style
            val oldColor = paint.color
            paint.color = color
            paint.style = Paint.Style.FILL
            // The dot sits 10px before the margin edge, where NumberSpan ends its number.
            val x = currentMarginLocation + paragraphDirection * (getLeadingMargin(true) - 10 - BULLET_RADIUS)
            val y = (lineTop + lineBottom) / 2f
            canvas.drawCircle(x, y, BULLET_RADIUS, paint)
            paint.color = oldColor
            paint.style = style
        }
    }

    override fun getLeadingMargin(first: Boolean): Int {
        return (indent + 3) * 40
    }
}
