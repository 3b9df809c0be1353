/*
 * Colors the spanned text with the app theme's primary color, looked up on each draw-state update.
 */
package com.garrivik.milestone.views.span

import android.text.TextPaint
import android.text.style.CharacterStyle

import com.garrivik.milestone.AppHolder
import com.garrivik.milestone.theme.AppTheme

class HashTagSpan : CharacterStyle() {

    override fun updateDrawState(tp: TextPaint) {
        tp.color = AppTheme.getInstance(AppHolder.getContext()).primaryColor
    }
}
