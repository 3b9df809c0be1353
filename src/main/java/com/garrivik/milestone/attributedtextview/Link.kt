package com.garrivik.milestone.attributedtextview

/**
 * A piece of text that a [LinkableTextView] turns into a tappable link: each place the text
 * appears gets the colour, the underline if asked for, and the click listener, which is handed
 * the text.
 */
class Link(val text: String) {

    var isUnderlined: Boolean = true

    // 0 keeps the view's own link colour.
    var textColor: Int = 0

    var clickListener: ((String?) -> Unit)? = null
        private set

    fun setClickListener(listener: (String?) -> Unit) {
        clickListener = listener
    }
}
