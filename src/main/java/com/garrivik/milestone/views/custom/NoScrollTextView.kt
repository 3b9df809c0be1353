package com.garrivik.milestone.views.custom

import android.content.Context
import android.util.AttributeSet

/**
 * A text view that never scrolls its own content, so a long text inside a list moves with the
 * list instead of scrolling inside its box.
 */
class NoScrollTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : SCTextView(context, attrs, defStyleAttr) {

    override fun scrollTo(x: Int, y: Int) {
        // Ignored: the content stays at its start.
    }
}
