package com.garrivik.base.quilltospan.customspans

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class HeaderSpan(val header: Int) : MetricAffectingSpan() {
    /**
     * Update the text paint with the text size of the header.
     */
    override fun updateDrawState(tp: TextPaint) {
        applyStyle(tp)
    }

    /**
     * Update the text paint of the measurable with the text size of the header.
     */
    override fun updateMeasureState(textPaint: TextPaint) {
        // The same size is applied when measuring and when drawing, so line layout matches what is
        // drawn.
        applyStyle(textPaint)
    }

    /**
     * Update the text paint object with the style of the header
     */
    private fun applyStyle(textPaint: TextPaint?) {
        var textSize = 60f
        when (header) {
            9 -> {
                textSize = 40f
            }
            8 -> {
                textSize = 44f
            }
            7 -> {
                textSize = 48f
            }
            6 -> {
                textSize = 52f
            }
            5 -> {
                textSize = 56f
            }
            4 -> {
                textSize = 64f
            }
        }
        textPaint?.textSize = textSize
    }
}
