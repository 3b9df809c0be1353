package com.garrivik.base.quilltospan.customspans

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan

/**
 * QuoteSpan for block quotes: a vertical stripe in the margin of every line of the quote.
 */
class QuoteSpan(private val stripeColor: Int) : LeadingMarginSpan {
    companion object {
        private const val STRIPE_WIDTH = 8
        private const val GAP_WIDTH = 24
    }

    override fun drawLeadingMargin(canvas: Canvas, paint: Paint, currentMarginLocation: Int, paragraphDirection: Int, lineTop: Int, lineBaseline: Int, lineBottom: Int, text: CharSequence, lineStart: Int, lineEnd: Int, isFirstLine: Boolean, layout: Layout) {
        val style = paint.style
        val color = paint.color
        paint.style = Paint.Style.FILL
        paint.color = stripeColor
        // paragraphDirection is -1 for right-to-left text, which puts the stripe on the right.
        val right = currentMarginLocation + paragraphDirection * STRIPE_WIDTH
        canvas.drawRect(minOf(currentMarginLocation, right).toFloat(), lineTop.toFloat(),
            maxOf(currentMarginLocation, right).toFloat(), lineBottom.toFloat(), paint)
        paint.style = style
        paint.color = color
    }

    override fun getLeadingMargin(first: Boolean): Int {
        return STRIPE_WIDTH + GAP_WIDTH
    }
}
