/*
 * Clickable hashtag span drawn in fake bold with the given color; when tapped, it reads the text
 * it covers from the TextView and passes that text to the listener.
 */
package com.garrivik.base.quilltospan.customspans

import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.garrivik.base.quilltospan.listener.SpanListener

class HashTagSpan(private val spanListener: SpanListener? = null, private val mentionColor: Int) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.color = mentionColor
        ds.isFakeBoldText = true
    }

    override fun onClick(widget: View) {
        val tv = widget as TextView
        val s = tv.text
        val stringBuilder = s as Spanned
        // The span's own start and end in the view's text give the exact tagged characters, so the
        // view's text must be the Spanned that holds this span.
        val text = stringBuilder.subSequence(stringBuilder.getSpanStart(this), stringBuilder.getSpanEnd(this))
        spanListener?.onHashTagClick(text = text.toString())
    }
}
