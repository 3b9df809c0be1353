/*
 * Shows text in which the text of each added Link becomes a tappable, styled span. The calls share
 * linkText and links and must come in order. setText stores the string and empties the list,
 * addLink appends to it, and build scans the text and shows the result. Nothing is shown before
 * build runs, and a new setText drops the earlier links.
 */
package com.garrivik.milestone.attributedtextview

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import com.garrivik.milestone.views.custom.SCTextView

/**
 * A text view whose text carries [Link]s: setText(text).addLink(link).build().
 */
class LinkableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SCTextView(context, attrs) {

    private var linkText: String = ""
    private val links = mutableListOf<Link>()

    /**
     * Starts a new text; the links added after it apply once [build] runs.
     */
    fun setText(text: String): LinkableTextView {
        linkText = text
        links.clear()
        return this
    }

    fun addLink(link: Link): LinkableTextView {
        links.add(link)
        return this
    }

    fun build() {
        val spannable = SpannableString(linkText)
        for (link in links) {
            // An empty text would match at every index without moving the scan forward, so it is
            // skipped.
            if (link.text.isEmpty()) continue
            var start = linkText.indexOf(link.text)
            while (start >= 0) {
                spannable.setSpan(LinkSpan(link), start, start + link.text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Searching again from the end of the match spans occurrences that don't overlap:
                // in "aaa" with link "aa", only index 0 gets a span.
                start = linkText.indexOf(link.text, start + link.text.length)
            }
        }
        super.setText(spannable, BufferType.SPANNABLE)
        // Without this movement method, taps on the text never reach the spans' onClick.
        movementMethod = LinkMovementMethod.getInstance()
    }

    private class LinkSpan(private val link: Link) : ClickableSpan() {
        override fun onClick(widget: View) {
            link.clickListener?.invoke(link.text)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = link.isUnderlined
            if (link.textColor != 0) ds.color = link.textColor
        }
    }
}
