/*
 * Inflates a single pin menu icon into a RelativeLayout, gives the icon an accessibility
 * description and assigns this layout a fixed id.
 */
package com.garrivik.milestone.views.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import com.belvelor.common.R

class PinMenuLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {

    internal lateinit var iv_menu_pin: ImageView


    init {
        init(context)
    }

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_pin_menu, this)
        iv_menu_pin = findViewById<ImageView>(R.id.app_pin)
        iv_menu_pin.contentDescription = resources.getString(R.string.more_option_desc)
        // This runs after the superclass constructor, so it replaces any id set from XML
        // attributes.
        id = R.id.parent_layout
    }
}
