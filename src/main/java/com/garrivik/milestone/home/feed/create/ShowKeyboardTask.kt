/*
 * A callable task that asks the shared DisplayUtils helper to show the soft keyboard for the
 * captured EditText each time it is invoked.
 */
package com.garrivik.milestone.home.feed.create

import android.widget.EditText
import com.garrivik.milestone.utils.DisplayUtils

internal class ShowKeyboardTask(private val editText: EditText) {
    operator fun invoke() {
        DisplayUtils.getInstance().showKeyboard(editText)
    }
}
