/*
 * Subclasses pass a layout name, and init inflates it into this LinearLayout on construction. The
 * helpers then resolve view, string and drawable names through the context extensions.
 */
package com.pelviza.dimensions.enterprise.mapping.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import com.pelviza.dimensions.enterprise.mapping.utils.getDrawableResId
import com.pelviza.dimensions.enterprise.mapping.utils.getLayoutId
import com.pelviza.dimensions.enterprise.mapping.utils.getStringId
import com.pelviza.dimensions.enterprise.mapping.utils.getViewId

/**
 * A LinearLayout that inflates its content from the layout of the given name, and finds views,
 * strings and drawables by resource name.
 */
abstract class BaseLayout @JvmOverloads constructor(
    context: Context,
    layoutName: String,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        // The layout is attached to this view, so its root becomes a child of this LinearLayout.
        // It runs in init, before any subclass property is read, so bindView lazies can find the
        // inflated views.
        LayoutInflater.from(context).inflate(context.getLayoutId(layoutName), this, true)
    }

    fun <T : View> bindView(viewName: String): Lazy<T> =
        lazy { findViewById<T>(context.getViewId(viewName)) }

    fun getString(resourceName: String, vararg formatArgs: Any): String =
        context.getString(context.getStringId(resourceName), *formatArgs)

    @DrawableRes
    fun getDrawableResource(resourceName: String): Int = context.getDrawableResId(resourceName)
}
