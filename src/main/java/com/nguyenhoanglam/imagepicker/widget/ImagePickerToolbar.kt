package com.nguyenhoanglam.imagepicker.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.belvelor.common.databinding.ImagepickerToolbarBinding

/**
 * The picker's bar: back, a title, and optional camera and done actions.
 */
class ImagePickerToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val binding = ImagepickerToolbarBinding.inflate(LayoutInflater.from(context), this)

    /**
     * A colour such as "#3F51B5"; a missing or malformed one keeps the layout's colour.
     */
    fun setToolbarColor(color: String?) {
        color?.let { runCatching { setBackgroundColor(Color.parseColor(it)) } }
    }

    fun setTitle(title: String?) {
        binding.textToolbarTitle.text = title
    }

    fun showDoneButton(show: Boolean) {
        binding.textToolbarDone.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun showCameraButton(show: Boolean) {
        binding.imageToolbarCamera.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setOnBackClickListener(listener: View.OnClickListener) = binding.imageToolbarBack.setOnClickListener(listener)

    fun setOnDoneClickListener(listener: View.OnClickListener) = binding.textToolbarDone.setOnClickListener(listener)

    fun setOnCameraClickListener(listener: View.OnClickListener) = binding.imageToolbarCamera.setOnClickListener(listener)
}
