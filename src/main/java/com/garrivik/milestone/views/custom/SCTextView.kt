package com.garrivik.milestone.views.custom

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The app's TextView, with helpers for ellipsizing and for colouring a range of its text.
 */
open class SCTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun setSingleLineAndEllipsize() {
        setLinesAndEllipsize(1)
    }

    /**
     * One line that scrolls sideways while the view is selected.
     */
    fun setSingleLineAndEllipsizeMarquee() {
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = -1
    }

    fun setLinesAndEllipsize(lines: Int) {
        maxLines = lines
        ellipsize = TextUtils.TruncateAt.END
    }

    fun setTextForeground(start: Int, end: Int, foregroundColor: Int) {
        setSpan(ForegroundColorSpan(foregroundColor), start, end)
    }

    fun setTextBackground(start: Int, end: Int, backgroundColor: Int) {
        setSpan(BackgroundColorSpan(backgroundColor), start, end)
    }

    // Like DetailTextView, a negative index or an end past the text leaves the text as it is.
    private fun setSpan(span: Any, start: Int, end: Int) {
        val current = text ?: return
        if (start < 0 || end < start || end > current.length) {
            return
        }
        val spannable = current as? Spannable ?: SpannableString(current)
        spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (spannable !== current) {
            text = spannable
        }
    }
}
