/*
 * Clickable mention span drawn in fake bold with the given color; a tap passes its stored id and
 * name to the listener, or does nothing when no listener was given.
 */
package com.garrivik.base.quilltospan.customspans

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.garrivik.base.quilltospan.listener.SpanListener

class MentionSpan(private val id: String, private val name: String, private val spanListener: SpanListener? = null, private val mentionColor: Int) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.color = mentionColor
        ds.isFakeBoldText = true
    }

    override fun onClick(widget: View) {
        spanListener?.onMentionClick(userId = id, username = name)
    }
}
