/*
 * Paints the spanned text black and changes nothing else.
 */
package com.garrivik.milestone.views.span

import android.graphics.Color
import android.text.TextPaint
import android.text.style.CharacterStyle

class RemoveHashTagSpan : CharacterStyle() {

    override fun updateDrawState(tp: TextPaint) {
        tp.color = Color.BLACK
    }
}
