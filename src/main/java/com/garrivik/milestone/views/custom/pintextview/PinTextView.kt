/*
 * Builds a PIN field from four cells and one EditText laid over them at zero alpha. The EditText
 * gets the taps and keys, and showPin copies its text into the cells after every change. The cell
 * whose index equals the text length is active; with four digits, none is.
 */
package com.garrivik.milestone.views.custom.pintextview

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout

/**
 * A PIN entry of four ItemView cells. Typing goes to a transparent field laid over the cells; each
 * cell shows its digit (or the hidden-PIN dot) and the next cell to fill is drawn active.
 */
class PinTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val items = List(PIN_LENGTH) { ItemView(context, attrs) }
    private val input = EditText(context)

    /**
     * The digits typed so far.
     */
    val pin: String?
        get() = input.text?.toString()

    init {
        val cells = LinearLayout(context)
        // The density is truncated before multiplying, so a density of 2.75 gives 2 * 4 = 8 px.
        val margin = resources.displayMetrics.density.toInt() * 4
        items.forEach {
            it.id = NO_ID
            cells.addView(it, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply {
                setMargins(margin, 0, margin, 0)
            })
        }
        addView(cells, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        // Together with the number input type, this caps the PIN at four digits.
        input.filters = arrayOf(InputFilter.LengthFilter(PIN_LENGTH))
        input.isCursorVisible = false
        input.background = null
        // Zero alpha hides the field while it still takes taps, since it is added after the cells
        // and so sits on top.
        input.alpha = 0f
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = showPin()
        })
        addView(input, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Runs once at start so the first cell is active before any input.
        showPin()
    }

    private fun showPin() {
        val text = input.text?.toString().orEmpty()
        items.forEachIndexed { index, item ->
            item.setText(if (index < text.length) text[index].toString() else "", null)
            item.setViewState(if (index == text.length) ItemView.ACTIVE else ItemView.INACTIVE)
        }
    }

    companion object {
        private const val PIN_LENGTH = 4
    }
}
