/*
 * A single cell of a PIN entry: a FrameLayout holding a centered TextView and, when bar_enabled is
 * set, a thin bar View along the bottom. At construction, styled attributes from PinTextView are
 * read once into the color and drawable fields. setText then shows either the digit or, when
 * hide_pin is set, a tinted dot drawable. setViewState recolors the bar and replaces the box
 * background with a stroked shape whose color and width depend on the state. The color setters
 * only change stored fields, so their values take effect at the next setViewState call.
 */
package com.garrivik.milestone.views.custom.pintextview

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.DisplayUtils
import com.belvelor.common.R

class ItemView : FrameLayout {
    companion object {
        /**
         * Given in dp and converted to pixels before use as the bar_height fallback.
         */
        private const val DEFAULT_BAR_HEIGHT = 2f
        /**
         * Passed as-is as the pixel fallback for each of the four side margins.
         */
        private const val DEFAULT_BAR_MARGIN = 2
        private const val DEFAULT_PIN_TEXT_SIZE = 24f

        // States
        const val ERROR = -1
        /**
         * These states are the values setViewState and getBoxBackgroundBasedOnState recognise; any
         * other int leaves the bar color unchanged.
         */
        const val INACTIVE = 0
        const val ACTIVE = 1
        const val SUCCESS = 2
    }

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs)
    }

    /**
     * view stays null unless bar_enabled is true, so the bar-color calls in setViewState then do
     * nothing.
     */
    private var textView: TextView? = null
    private var view: View? = null

    // Color values
    private var textColor: Int = 0
    private var defaultPINDrawable: Int = 0
    private var barActiveColor = 0
    private var barInactiveColor = 0
    private var barErrorColor = 0
    private var barSuccessColor = 0
    /**
     * Holds a resource id, not a color, and is 0 when pin_box_background is unset; the per-state
     * ids below fall back to it.
     */
    private var boxBackgroundColor = 0
    private var boxBackgroundColorActive = 0
    private var boxBackgroundColorInactive = 0
    private var boxBackgroundColorError = 0
    private var boxBackgroundColorSuccess = 0
    private var hidePINDrawable = 0
    private var hidePIN = false

    private fun init(attrs: AttributeSet?) {
        // The styled-attributes lookup also runs when attrs is null, so every field below is still
        // assigned a value.
        attrs.also {
            val typedArray =
                context.obtainStyledAttributes(it, R.styleable.PinTextView)
            generateViews(typedArray)
            // Recycled only after generateViews has finished, because every read from the array
            // happens inside that call.
            typedArray.recycle()
        }
    }

    private fun generateViews(array: TypedArray) {
        //defaults values
        val barHeight = DisplayUtils.getInstance().convertDpToPixel(DEFAULT_BAR_HEIGHT).toFloat()
        val pinTextSize = DisplayUtils.getInstance().convertDpToPixel(DEFAULT_PIN_TEXT_SIZE).toFloat()

        // Resource getters
        textColor = array.getColor(
            R.styleable.PinTextView_android_textColor,
            ResourcesCompat.getColor(resources, R.color.black, null)
        )
        val barHeightResult = array.getDimension(R.styleable.PinTextView_bar_height, barHeight)
        // Defaults to 0, which makes it the switch that decides whether the per-side margins are
        // used.
        var barMargin = array.getDimension(
            R.styleable.PinTextView_bar_margin,
            DisplayUtils.getInstance().convertDpToPixel(0f).toFloat()
        )
        var barMarginBottom =
            array.getDimension(
                R.styleable.PinTextView_bar_margin_bottom,
                DEFAULT_BAR_MARGIN.toFloat()
            )
        var barMarginRight =
            array.getDimension(
                R.styleable.PinTextView_bar_margin_right,
                DEFAULT_BAR_MARGIN.toFloat()
            )
        val barMarginLeft =
            array.getDimension(
                R.styleable.PinTextView_bar_margin_left,
                DEFAULT_BAR_MARGIN.toFloat()
            )
        var barMarginTop =
            array.getDimension(
                R.styleable.PinTextView_bar_margin_top,
                DEFAULT_BAR_MARGIN.toFloat()
            )
        hidePIN = array.getBoolean(R.styleable.PinTextView_hide_pin, false)
        // Whatever resource this names must be a LayerDrawable containing a GradientDrawable layer
        // with id pin_drawable, or the casts in setText throw.
        hidePINDrawable = array.getResourceId(R.styleable.PinTextView_hide_pin_drawable, R.drawable.bg_pin)
        defaultPINDrawable = ResourcesCompat.getColor(resources, android.R.color.transparent, null)
        val barEnabled = array.getBoolean(R.styleable.PinTextView_bar_enabled, false)
        val textSize = array.getDimension(R.styleable.PinTextView_pin_text_size, pinTextSize)
        // Treated as a path inside the app assets by Typeface.createFromAsset.
        val textFont = array.getString(R.styleable.PinTextView_text_typeface)

        // Color values
        boxBackgroundColor = array.getResourceId(
            R.styleable.PinTextView_pin_box_background, 0
        )
        boxBackgroundColorActive =
            array.getResourceId(
                R.styleable.PinTextView_pin_box_background_active,
                boxBackgroundColor
            )
        boxBackgroundColorInactive =
            array.getResourceId(
                R.styleable.PinTextView_pin_box_background_inactive,
                boxBackgroundColor
            )
        boxBackgroundColorSuccess =
            array.getResourceId(
                R.styleable.PinTextView_pin_box_background_success,
                boxBackgroundColor
            )
        boxBackgroundColorError =
            array.getResourceId(
                R.styleable.PinTextView_pin_box_background_error,
                boxBackgroundColor
            )
        // The four bar colors also serve as the box stroke colors in getBoxBackgroundBasedOnState.
        barActiveColor =
            array.getColor(
                R.styleable.PinTextView_bar_active_color,
                ResourcesCompat.getColor(resources, R.color.black, null)
            )
        barInactiveColor =
            array.getColor(
                R.styleable.PinTextView_bar_inactive_color,
                ResourcesCompat.getColor(resources, R.color.grey, null)
            )
        barErrorColor = array.getColor(
            R.styleable.PinTextView_bar_error_color,
            ResourcesCompat.getColor(
                resources, R.color.red, null
            )
        )
        barSuccessColor =
            array.getColor(
                R.styleable.PinTextView_bar_success_color,
                ResourcesCompat.getColor(resources, R.color.black, null)
            )


        //set box background resource
        setBackgroundResource(boxBackgroundColor)

        // View initiations
        val textViewLayoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        textViewLayoutParams.gravity = Gravity.CENTER
        textView = TextView(context).apply { this.gravity = Gravity.CENTER }

        //set CustomFont
        textFont?.let {
            // A missing or unreadable asset throws; the exception is logged and the TextView keeps
            // its default typeface.
            try {
                val fontTypeface: Typeface = Typeface.createFromAsset(context.assets, textFont)
                textView?.typeface = fontTypeface
            } catch (e: Exception){
                SCLogsManager.getSCLogger().logWarn(e)
            }

        }

        //set pin text color
        textView?.setTextColor(textColor)

        //set pin text size
        textView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        // textSize comes from getDimension already in pixels, which is why the size is set with
        // COMPLEX_UNIT_PX; the TextView fills the whole cell.
        addView(textView, textViewLayoutParams)

        //set bar layout params
        if (barEnabled) {
            // The height is truncated to an int, e.g. 2dp at a density of 2.75 gives 5.5px and
            // then 5px.
            val viewLayoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                barHeightResult.toInt()
            )
            viewLayoutParams.gravity = Gravity.BOTTOM

            // A non-zero bar margin applies to every side; otherwise each side uses its own value
            if (barMargin != 0f) {
                // Example: bar_margin of 4px sets top, bottom and right to 4, and barMargin itself
                // becomes the left margin, so all four sides are 4.
                barMarginTop = barMargin
                barMarginBottom = barMarginTop
                barMarginRight = barMarginBottom
            } else {
                // barMargin is reused as the left margin here, so with bar_margin at 0 and
                // bar_margin_left at 2, setMargins receives 2 on the left.
                barMargin = barMarginLeft
            }

            viewLayoutParams.setMargins(
                barMargin.toInt(),
                barMarginTop.toInt(),
                barMarginRight.toInt(),
                barMarginBottom.toInt()
            )
            // The bar gets no color here and stays transparent until setViewState is first called.
            view = View(context)
            addView(view, viewLayoutParams)
        }
    }

    fun setText(value: String, color: Int?) {
        // A null color falls back to the text color; colorCode is only used for the dot in hidden
        // mode.
        val colorCode = color ?: textColor
        if (!hidePIN) {
            textView?.let {
                textView?.text = value
            }
        } else {
            // In hidden mode the text is always cleared, so only the background drawable marks an
            // entered digit.
            textView?.text = ""
            // An empty value represents a cleared cell and removes the dot.
            if (value == "") {
                textView?.setBackgroundResource(defaultPINDrawable)
            } else {
                // A fresh drawable is loaded on each call, then its pin_drawable layer is tinted
                // and sized.
                val pinDrawable =
                    ResourcesCompat.getDrawable(resources, hidePINDrawable, null) as LayerDrawable
                val pinDrawableGradient =
                    pinDrawable.findDrawableByLayerId(R.id.pin_drawable) as GradientDrawable
                pinDrawableGradient.setColor(colorCode)
                // 11dp is converted to pixels and set as both the width and height of the dot.
                val size = DisplayUtils.getInstance().convertDpToPixel(11f)
                pinDrawableGradient.setSize(size, size)
                textView?.background = pinDrawable
            }
        }
    }

    /**
     * The background is rebuilt on every call, even for an unknown state, which yields a stroke of
     * width 0 in the inactive color.
     */
    fun setViewState(state: Int) {
        when (state) {
            ERROR -> view?.setBackgroundColor(barErrorColor)
            INACTIVE -> view?.setBackgroundColor(barInactiveColor)
            ACTIVE -> view?.setBackgroundColor(barActiveColor)
            SUCCESS -> view?.setBackgroundColor(barSuccessColor)
        }
        // Setting null here clears the box background when no pin_box_background was given.
        background = getBoxBackgroundBasedOnState(state)
    }

    private fun getBoxBackgroundBasedOnState(
        state: Int
    ): GradientDrawable? {
        var backgroundDrawable: GradientDrawable? = null
        // Error and success strokes are 2dp, while active and inactive strokes are 1dp, all
        // converted to pixels.
        val ERROR_WIDTH = DisplayUtils.getInstance().convertDpToPixel(2f)
        val INACTIVE_WIDTH = DisplayUtils.getInstance().convertDpToPixel(1f)
        val ACTIVE_WIDTH = DisplayUtils.getInstance().convertDpToPixel(1f)
        val SUCCESS_WIDTH = DisplayUtils.getInstance().convertDpToPixel(2f)
        var width = 0
        // Starts as the inactive color, which is why the INACTIVE branch only needs to set the
        // width.
        var color = barInactiveColor
        when (state) {
            ERROR -> {
                color = barErrorColor
                width = ERROR_WIDTH
            }
            INACTIVE -> {
                width = INACTIVE_WIDTH
            }
            ACTIVE -> {
                color = barActiveColor
                width = ACTIVE_WIDTH
            }
            SUCCESS -> {
                color = barSuccessColor
                width = SUCCESS_WIDTH
            }
        }

        // When set, boxBackgroundColor must name a shape (GradientDrawable) resource here, or the
        // cast throws.
        backgroundDrawable = if (boxBackgroundColor != 0) {
            ResourcesCompat.getDrawable(
                resources,
                boxBackgroundColor,
                null
            ) as GradientDrawable?
        } else null
        // The stroke is applied only when a box drawable was loaded.
        backgroundDrawable?.setStroke(width, color)

        return backgroundDrawable
    }

    /**
     * These accessors only read or store fields; a new color shows on screen only after the next
     * setViewState call.
     */
    fun getActiveColor() = barActiveColor

    fun setActiveColor(color: Int) {
        barActiveColor = color
    }

    fun getInactiveColor() = barInactiveColor

    fun setInactiveColor(color: Int) {
        barInactiveColor = color
    }

    fun getErrorColor() = barErrorColor

    fun setErrorColor(color: Int) {
        barErrorColor = color
    }

    fun getSuccessColor() = barSuccessColor

    fun setSuccessColor(color: Int) {
        barSuccessColor = color
    }
}
