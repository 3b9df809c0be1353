/*
 * Clears the layout's error on any text edit, and also turns error display off, but only when an
 * error is currently set.
 */
package com.garrivik.milestone.listener

import com.garrivik.milestone.views.custom.SCTextInputLayout

open class ClearErrorTextWatcher(private val til: SCTextInputLayout) : SCTextWatcher() {
    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        if (til.error != null) {
            til.error = null
            til.isErrorEnabled = false
        }
    }
}
