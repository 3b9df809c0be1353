package com.garrivik.base.quilltospan.customspans

import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import com.garrivik.base.quilltospan.data.Attributes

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
            Attributes.Block.H6 -> {
                textSize = 40f
            }
            Attributes.Block.H5 -> {
                textSize = 44f
            }
            Attributes.Block.H4 -> {
                textSize = 48f
            }
            Attributes.Block.H3 -> {
                textSize = 52f
            }
            Attributes.Block.H2 -> {
                textSize = 56f
            }
            Attributes.Block.H1 -> {
                textSize = 64f
            }
        }
        textPaint?.textSize = textSize
    }
}
