package com.garrivik.milestone.views.custom

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.garrivik.milestone.theme.AppTheme
import com.google.android.material.button.MaterialButton
import com.belvelor.common.databinding.LoadingButtonBinding

/**
 * A button with a progress bar over it. While loading, the button is disabled and blank and the
 * bar shows; stopping restores the text.
 */
class LoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class TextSize(val sp: Float) {
        MEDIUM(14f),
        LARGE(16f)
    }

    private val binding = LoadingButtonBinding.inflate(LayoutInflater.from(context), this, true)
    val button: MaterialButton = binding.btn
    private var text: CharSequence? = null

    fun getButton(): MaterialButton = button

    fun setButtonText(text: CharSequence?) {
        this.text = text
        button.text = text
    }

    fun setButtonOnClickListener(onClickListener: OnClickListener?) {
        button.setOnClickListener(onClickListener)
    }

    fun onStartLoading() {
        // The disabled state marks loading in progress, so a second call does not blank the text
        // again.
        if (button.isEnabled) {
            button.text = ""
            button.isEnabled = false
            binding.pb.visibility = VISIBLE
        }
    }

    fun onStopLoading() {
        if (binding.pb.visibility == VISIBLE) {
            button.isEnabled = true
            button.text = text
            binding.pb.visibility = GONE
        }
    }

    /**
     * A filled button in the theme's primary colour with white text, or, when not filled, a
     * transparent one outlined and written in the primary colour.
     */
    fun setTheme(isFilled: Boolean, textSize: TextSize = TextSize.MEDIUM) {
        val theme = AppTheme.getInstance(context)
        val primary = theme.primaryColor
        val textColor = if (isFilled) theme.whiteTextColor else primary
        button.backgroundTintList = ColorStateList.valueOf(if (isFilled) primary else Color.TRANSPARENT)
        button.strokeColor = ColorStateList.valueOf(primary)
        button.strokeWidth = if (isFilled) 0 else resources.displayMetrics.density.toInt()
        setTextColor(textColor)
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.sp)
    }

    fun setButtonColor(color: Int) {
        button.backgroundTintList = ColorStateList.valueOf(color)
    }

    fun setTextColor(color: Int) {
        button.setTextColor(color)
        binding.pb.indeterminateTintList = ColorStateList.valueOf(color)
    }

    fun setButtonDrawables(drawable: Drawable?) {
        button.icon = drawable
    }

    fun setButtonEnabled(enabled: Boolean) {
        button.isEnabled = enabled
    }

    fun setButtonAlpha(alpha: Float) {
        button.alpha = alpha
    }

    fun setTextAllCaps(allCaps: Boolean) {
        button.isAllCaps = allCaps
    }

    fun setTypeface(typeface: Typeface?) {
        button.typeface = typeface
    }
}
