/*
 * Extends the Material tab bar so its colours can be set in one call. setTheme sets the
 * background, a tinted indicator drawable taken from resources, and the normal and selected label
 * colours. Each default argument is read from the AppTheme singleton for this view's context each
 * time setTheme runs, so a later call picks up changed theme colours. All three constructors run
 * the shared init hook once the superclass is built.
 */
package com.garrivik.milestone.views.custom

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.google.android.material.tabs.TabLayout
import com.garrivik.milestone.theme.AppTheme
import com.belvelor.common.R

// To set default theme just call setTheme() with no parameters
class SCTabLayout : TabLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
    }

    /**
     * By default applies a light bar: whiteTextColor background, primaryDarkColor indicator, darkTextColor
     * labels, with unselected labels at alpha 148 of 255.
     */
    fun setTheme(
        backgroundColor: Int = AppTheme.getInstance(context).whiteTextColor,
        selectedTabIndicatorColor: Int = AppTheme.getInstance(context).primaryDarkColor,
        tabTextNormalColor: Int = ColorUtils.setAlphaComponent(
            AppTheme.getInstance(context).darkTextColor, 148  // .58 opacity
        ),
        tabTextSelectedColor: Int = AppTheme.getInstance(context).darkTextColor
    ) {
        this.setBackgroundColor(backgroundColor)
        // getDrawable may return null or a drawable that is not a GradientDrawable, and the cast
        // then throws, so this resource must stay a shape drawable.
        val tabLayoutSelectedDrawable = ContextCompat.getDrawable(
            /* context = */ context,
            /* drawableRes = */ R.drawable.tablayout_selected_drawable
        ) as GradientDrawable
        this.setSelectedTabIndicator(tabLayoutSelectedDrawable)
        // The indicator colour is set after the drawable is installed, so it applies to the
        // drawable just loaded.
        this.setSelectedTabIndicatorColor(selectedTabIndicatorColor)
        // The two colours become the tab colour state list: unselected tabs use the first, the
        // selected tab the second.
        this.setTabTextColors (
            tabTextNormalColor, tabTextSelectedColor
        )
    }
}
