/*
 * Extends TextInputEditText; each of its three constructors, for code creation and for XML
 * inflation with or without a default style attribute, runs the shared initView hook once the
 * superclass is built.
 */
package com.garrivik.milestone.views.custom

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText

class SCTextInputEditText: TextInputEditText {

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private fun initView() {

    }
}
