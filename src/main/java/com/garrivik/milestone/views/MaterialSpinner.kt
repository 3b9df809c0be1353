/*
 * A labeled drop-down view that inflates a hint label, a spinner, an underline and an arrow icon
 * into this LinearLayout, then styles them from XML attributes read at construction. Each hint and
 * color setter stores its value and calls initData, which pushes all stored styling back onto the
 * views. setItems wraps a string array in an adapter that applies the stored text size. So
 * setTextSize must come before setItems to take effect, and setDefaultItem only selects anything
 * once setItems has installed such an adapter.
 */
package com.garrivik.milestone.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.SpinnerAdapter
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.ObjectHelper
import com.belvelor.common.R
import com.belvelor.common.databinding.MsMaterialSpinnerBinding

class MaterialSpinner : LinearLayout {

    /**
     * Set first thing in init; every other method reads it, so it must be inflated before any
     * styling is applied.
     */
    private lateinit var mBinding: MsMaterialSpinnerBinding

    internal var hint: String? = null
    private var hintColor: Int = 0
    private var lineColor: Int = 0
    /**
     * Held in pixels and copied by value into each StringArrayAdapter when it is built.
     */
    private var textSize: Int = 0

    @Throws(Exception::class)
    constructor(context: Context) : super(context) {
        init(null)
    }

    @Throws(Exception::class)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    @Throws(Exception::class)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs)
    }

    /**
     * Wraps a string array for the spinner, adding left padding and a fixed pixel text size to
     * each shown row.
     */
    private class StringArrayAdapter(
        context: Context, items: Array<out String>, val textSize: Int
    ) : ArrayAdapter<String>(
        context,
        android.R.layout.simple_spinner_item,
        items
    ) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getView(position, convertView, parent)
            // Only left padding is set; the TextView cast relies on the root of
            // simple_spinner_item being a TextView.
            view.setPadding(context.resources.getDimensionPixelSize(R.dimen.ms_text_margin), 0, 0, 0)
            (view as TextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            return view
        }

    }

    private fun init(attrs: AttributeSet?) {
        // Attaching to this adds the inflated views as children of the layout itself.
        mBinding = MsMaterialSpinnerBinding.inflate(LayoutInflater.from(context), this, true)
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaterialSpinner)

            hint = typedArray.getString(R.styleable.MaterialSpinner_ms_hint)
            hintColor = typedArray.getColor(R.styleable.MaterialSpinner_ms_hint_color,
                    ContextCompat.getColor(context, R.color.ms_colorHint))
            lineColor = typedArray.getColor(R.styleable.MaterialSpinner_ms_line_color,
                    ContextCompat.getColor(context, R.color.ms_colorHint))

            textSize =
                    typedArray.getDimensionPixelSize(R.styleable.MaterialSpinner_ms_text_size,
                            context.resources.getDimensionPixelSize(R.dimen.ms_text_size))

            // Called only after every attribute is read, since the typed array must not be used
            // once recycled.
            typedArray.recycle()

            initData()
        } else {
            // Attributes are required. The context-only constructor always passes null, so it
            // always ends here, after inflation has already run.
            throw Exception("Provide hint for the Spinner")
        }
    }

    /**
     * Reapplies every stored styling field at once, so calling it again after a single field
     * changes is harmless and keeps the views in sync.
     */
    private fun initData() {
        mBinding.msHint.text = hint
        mBinding.msHint.setTextColor(hintColor)
        mBinding.msLine.setBackgroundColor(lineColor)
        mBinding.ivArrow.setOnClickListener { mBinding.msSpinner.performClick() }
    }

    /**
     * Hiding uses INVISIBLE, so the arrow keeps its space. Clearing its listener stops taps on the
     * hidden arrow from opening the disabled spinner.
     */
    public fun setDropDownVisibility(visibility: Boolean) {
        mBinding.msSpinner.isEnabled = visibility
        mBinding.ivArrow.visibility = if (visibility) View.VISIBLE else View.INVISIBLE
        if (visibility) {
            mBinding.ivArrow.setOnClickListener { mBinding.msSpinner.performClick() }
        } else {
            mBinding.ivArrow.setOnClickListener(null)
        }
    }

    public fun setHint(hint: String) {
        this.hint = hint
        initData()
    }

    /**
     * textSize is in sp and is kept in pixels, like the XML size. Only adapters built by later
     * setItems calls pick this up; an adapter already set keeps its size.
     */
    public fun setTextSize(textSize: Int) {
        // Example: 14 sp at a scaled density of 2.0 gives 28.0, stored as 28 px.
        this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat(), resources.displayMetrics).toInt()
    }

    public fun setAdapter(adapter: SpinnerAdapter) {
        mBinding.msSpinner.adapter = adapter
    }

    public fun setItems(array: Array<String>) {
        // The current textSize is captured here, so a later setTextSize does not change this
        // adapter.
        val adapter = StringArrayAdapter(context, array, textSize)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        setAdapter(adapter)
    }

    public fun setHintColor(hintColor: Int) {
        this.hintColor = hintColor
        initData()
    }

    public fun setLineColor(lineColor: Int) {
        this.lineColor = lineColor
        initData()
    }

    public fun getSpinner(): Spinner {
        return mBinding.msSpinner
    }

    public fun getSelectedItem(): Any? {
        return mBinding.msSpinner.selectedItem
    }

    public fun setDefaultItem(item: String) {
        // Selection happens only for a non-empty item with a StringArrayAdapter installed. Any
        // other case falls through to the warning log.
        if (!ObjectHelper.isEmpty(item)) {
            mBinding.msSpinner.adapter?.let {
                if (it is StringArrayAdapter) {
                    it.getPosition(item).let { position ->
                        mBinding.msSpinner.setSelection(position)
                    }
                    return
                }
            }
        }
        SCLogsManager.getSCLogger().logWarn("Provided default value is empty " + item)
    }

    /**
     * Propagates the state to the arrow, spinner and hint, since the children do not inherit it
     * from the parent.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        mBinding.ivArrow.isEnabled = enabled
        mBinding.msSpinner.isEnabled = enabled
        mBinding.msHint.isEnabled = enabled
    }

}
