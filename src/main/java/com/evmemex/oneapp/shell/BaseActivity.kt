package com.evmemex.oneapp.shell

import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.os.Bundle
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.color.MaterialColors
import com.evmemex.oneapp.R

/**
 * Base for the shell's activities. moveOn is an empty hook that subclasses override to continue
 * once their own start-up work is done.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * the derived class can set this to false if they don't want this activity's super.onCreate() called during
     * onCreate
     */
    var doSuper = true

    open fun moveOn() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        if (doSuper) {
            super.onCreate(savedInstanceState)
        }
        // The orientation comes from a boolean resource, so resource qualifiers decide per device
        // whether the activity is locked to portrait.
        requestedOrientation =
            if (resources.getBoolean(R.bool.portrait_only)) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
            }
    }

    /**
     * Changes the system status bar color
     * the derived class can call this to change system status bar color
     */
    fun updateSystemStatusBarColor() {
        val resources: Resources = resources
        @ColorInt val brandColour =
            ResourcesCompat.getColor(
                resources,
                R.color.ukg_sys_color_brand,
                null
            )

        // The theme attribute wins. The brand colour resource is used only when the current theme
        // does not define it.
        @ColorInt
        val colorPrimary =
            MaterialColors.getColor(
                this,
                R.attr.ukg_sys_color_brand,
                brandColour // Default color to return if colorAttributeResId doesn't exist
            )
        val window = window
        // Without this flag the window does not draw the status bar colour set below.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = colorPrimary
    }
}
