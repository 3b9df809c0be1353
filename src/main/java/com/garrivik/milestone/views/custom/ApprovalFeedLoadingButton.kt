/*
 * Wraps a Button and a ProgressBar, inflated from one layout, into one loading button whose
 * colours, text and loading state are set from code. The colour setters store a value and rerun
 * drawButton, which repaints the label, the background tint and the spinner tint together. The
 * text setters keep the text in a field so it can be put back after loading. onStartLoading and
 * onStopLoading swap the label for the spinner and back, and each is guarded so a repeated call
 * does nothing.
 */
package com.garrivik.milestone.views.custom

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.belvelor.common.R

class ApprovalFeedLoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val actionButton: Button
    private val progressBar: ProgressBar
    private var buttonColor: Int = 0
    private var textColor: Int = 0
    private var text: String? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.approval_feed_loading_button, this, true)
        actionButton = findViewById(R.id.approval_feed_action_button)
        progressBar = findViewById(R.id.pb)
        drawButton()
    }

    /**
     * The overloads that take a view change that view's state, not this one's. Like
     * setButtonText(text), the text variant sets the label directly and skips drawButton.
     */
    fun setButtonColor(view: ApprovalFeedLoadingButton, buttonColor: Int) {
        view.buttonColor = buttonColor
        view.drawButton()
    }

    fun setTextColor(view: ApprovalFeedLoadingButton, textColor: Int) {
        view.textColor = textColor
        view.drawButton()
    }

    fun setButtonText(
        view: ApprovalFeedLoadingButton,
        text: String
    ) {
        view.text = text
        view.actionButton.text = text
    }

    fun setButtonOnClickListener(onClickListener: OnClickListener?) {
        actionButton.setOnClickListener(onClickListener)
    }

    fun setButtonColor(buttonColor: Int) {
        this.buttonColor = buttonColor
        drawButton()
    }

    fun setTextColor(textColor: Int) {
        this.textColor = textColor
        drawButton()
    }

    fun setButtonText(text: String) {
        this.text = text
        actionButton.text = text
    }

    /**
     * Zero means unset for both colours. A zero button colour keeps the layout's own tint. A zero
     * text colour picks white or black for both label and spinner, from the button colour's
     * luminance. With both unset, 0 has luminance 0, so the label is white.
     */
    private fun drawButton() {
        actionButton.text = text
        if (buttonColor != 0) {
            actionButton.backgroundTintList = ColorStateList.valueOf(buttonColor)
        }
        if (textColor != 0) {
            actionButton.setTextColor(textColor)
            progressBar.indeterminateTintList = ColorStateList.valueOf(textColor)
        } else {
            actionButton.setTextColor(if (buttonColor.isColorDark()) Color.WHITE else Color.BLACK)
            progressBar.indeterminateTintList =
                ColorStateList.valueOf(if (buttonColor.isColorDark()) Color.WHITE else Color.BLACK)
        }
    }

    fun onStartLoading() {
        // The isEnabled check stops a second call from running while loading. Disabling the button
        // stops it from being pressed again.
        if (actionButton.isEnabled) {
            actionButton.text = ""
            actionButton.isEnabled = false
            progressBar.visibility = VISIBLE
        }
    }

    fun onStopLoading() {
        // The label comes back from the stored text field, so text given to setButtonText survives
        // the loading state.
        if (progressBar.visibility == VISIBLE) {
            actionButton.isEnabled = true
            actionButton.text = text
            progressBar.visibility = GONE
        }
    }

    fun setTextSize(unit: Int, size: Float) {
        actionButton.setTextSize(unit, size)
    }

    fun setGravity(gravity: Int) {
        actionButton.gravity = gravity
    }

    fun setTypeface(typeface: Typeface) {
        actionButton.setTypeface(typeface)
        actionButton.letterSpacing = 0.05f
    }

    fun getButton(): Button = actionButton

}

// A colour is dark when its luminance is below the middle, so white text reads on it.
private fun Int.isColorDark(): Boolean = androidx.core.graphics.ColorUtils.calculateLuminance(this) < 0.5
