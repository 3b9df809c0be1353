package com.nguyenhoanglam.imagepicker.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.belvelor.common.databinding.ImagepickerSnackbarBinding

/**
 * A message bar at the bottom of the picker with one action button, e.g. to grant a permission.
 */
class SnackBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val binding = ImagepickerSnackbarBinding.inflate(LayoutInflater.from(context), this)

    init {
        visibility = GONE
    }

    fun show(message: String, actionText: String, onAction: View.OnClickListener) {
        binding.textSnackbarMessage.text = message
        binding.buttonSnackbarAction.text = actionText
        binding.buttonSnackbarAction.setOnClickListener(onAction)
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
    }
}
