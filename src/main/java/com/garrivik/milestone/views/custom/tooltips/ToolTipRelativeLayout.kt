package com.garrivik.milestone.views.custom.tooltips

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * The layer of a post card that tooltips are added to.
 */
class ToolTipRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr)
