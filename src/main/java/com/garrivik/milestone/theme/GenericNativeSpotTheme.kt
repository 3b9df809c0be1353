/*
 * Applies theme colours to views found by ID under a given root view: a Giphy picker, a
 * language-options screen with an auto-translate switch, and an admin settings screen. Colours
 * come either from AppTheme or straight from colour resources, and ColoriseUtil does most of the
 * tinting. One lazily created instance holds the application context and is shared through
 * getInstance until clear() is called.
 */
package com.garrivik.milestone.theme

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.garrivik.milestone.AppHolder
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.views.custom.SCTabLayout
import com.belvelor.common.R
import java.lang.ref.WeakReference

class GenericNativeSpotTheme private constructor(context: Context)
    : IGenericNativeSpotTheme {

    private val mCtx: Context

    init {
        val wr = WeakReference(context.applicationContext)
        // Only the application context is kept, and the WeakReference is dropped once get()
        // returns, so mCtx is a strong reference.
        this.mCtx = wr.get()!!
    }

    companion object {

        private var sMGenericNativeSpotTheme: GenericNativeSpotTheme? = null

        @JvmStatic
        fun getInstance(context: Context?): GenericNativeSpotTheme {
            // A null argument falls back to AppHolder.getContext(). Only the first call's context
            // matters until clear() resets the singleton.
            val finalContext: Context? = context ?: AppHolder.getContext()
            if (sMGenericNativeSpotTheme == null) {
                // Throws NullPointerException if both the argument and AppHolder.getContext() are
                // null.
                sMGenericNativeSpotTheme = GenericNativeSpotTheme(finalContext!!)
            }
            return sMGenericNativeSpotTheme!!

        }

        /**
         * Discards the instance, and the following getInstance call creates a new one from
         * whichever context it receives.
         */
        fun clear() {
            if (sMGenericNativeSpotTheme != null) {
                sMGenericNativeSpotTheme = null
            }

        }
    }

    /**
     * Each theme method returns without doing anything when rootView is null.
     */
    override fun giphyTheme(rootView: View?) {
        if (rootView == null) {
            return
        }

        // AppTheme.getInstance(mCtx) is fetched again for every colour rather than cached in a
        // local.
        ColoriseUtil.coloriseImageView(
            rootView.findViewById<ImageView>(R.id.giphy_search_image),
            AppTheme.getInstance(mCtx).primaryColor
        )

        ColoriseUtil.coloriseEditText(
            rootView.findViewById<EditText>(R.id.giphy_edit_text),
            AppTheme.getInstance(mCtx).darkTextColor
        )

        ColoriseUtil.coloriseImageView(
            rootView.findViewById<ImageView>(R.id.giphy_close_image),
            AppTheme.getInstance(mCtx).primaryColor
        )

        ColoriseUtil.coloriseTabLayout(
            rootView.findViewById<SCTabLayout>(R.id.giphy_tab_layout),
            AppTheme.getInstance(mCtx).whiteTextColor,
            AppTheme.getInstance(mCtx).primaryColor,
            AppTheme.getInstance(mCtx).darkTextColor,
            AppTheme.getInstance(mCtx).primaryColor
        )
    }

    override fun languageOptionTheme(rootView: View?) {
        if (rootView == null) {
            return
        }

        // Unlike giphyTheme, this screen reads fixed colour resources through ContextCompat
        // instead of AppTheme, so AppTheme values do not change it.
        ColoriseUtil.coloriseBackgroundView(
            rootView.findViewById<View>(R.id.top_view_overlay),
            ContextCompat.getColor(mCtx, R.color.th_tertiary_light)
        )

        ColoriseUtil.coloriseBackgroundView(
            rootView.findViewById<View>(R.id.cl_rootLayout),
            ContextCompat.getColor(mCtx, R.color.white)
        )

        ColoriseUtil.coloriseText(
            rootView.findViewById<TextView>(R.id.tv_display_language),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )

        ColoriseUtil.coloriseText(
            rootView.findViewById<TextView>(R.id.tv_selected_language),
            ContextCompat.getColor(mCtx, R.color.th_primary)
        )

        ColoriseUtil.coloriseText(
            rootView.findViewById<TextView>(R.id.tv_display_language_description),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )

        ColoriseUtil.coloriseText(
            rootView.findViewById<TextView>(R.id.tv_inline_translation),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )

        ColoriseUtil.coloriseText(
            rootView.findViewById<TextView>(R.id.tv_selected_inline_translation),
            ContextCompat.getColor(mCtx, R.color.th_primary)
        )

        ColoriseUtil.coloriseText(
            rootView.findViewById<TextView>(R.id.tv_inline_translation_description),
            ContextCompat.getColor(mCtx, R.color.th_dark_text)
        )

        ColoriseUtil.coloriseImageView(
            rootView.findViewById<ImageView>(R.id.iv_display_language),
            ContextCompat.getColor(mCtx, R.color.th_primary)
        )

        ColoriseUtil.coloriseImageView(
            rootView.findViewById<ImageView>(R.id.iv_inline_translation),
            ContextCompat.getColor(mCtx, R.color.th_primary)
        )

        // ColorStateList uses the first state set that matches, and a negative attribute means
        // "not checked", so an unchecked switch takes index 0 and a checked one takes index 1 in
        // the colour arrays below.
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)
        )
        // Thumb colours are th_light when off and th_primary when on.
        val thumbColors = intArrayOf(
            ContextCompat.getColor(mCtx, R.color.th_light),
            ContextCompat.getColor(mCtx, R.color.th_primary)
        )

        // Track colours are th_tertiary when off and th_primary_light when on, and these arrays
        // must keep the same length and order as states.
        val trackColors = intArrayOf(
            ContextCompat.getColor(mCtx, R.color.th_tertiary),
            ContextCompat.getColor(mCtx, R.color.th_primary_light)
        )

        // The thumb and track drawables are wrapped and tinted separately, and both are looked up
        // from the same switch ID.
        DrawableCompat.setTintList(
            DrawableCompat.wrap(rootView.findViewById<SwitchCompat>(R.id.switch_auto_translate_chat).thumbDrawable),
            ColorStateList(states, thumbColors)
        )

        DrawableCompat.setTintList(
            DrawableCompat.wrap(rootView.findViewById<SwitchCompat>(R.id.switch_auto_translate_chat).trackDrawable),
            ColorStateList(states, trackColors)
        )
    }

    override fun adminSettingTheme(rootView: View?) {
        if (rootView == null) {
            return
        }

        // Here AppTheme is resolved from rootView.context instead of the stored mCtx.
        ColoriseUtil.coloriseText(
            rootView.findViewById<TextView>(R.id.tv_manage_users),
            AppTheme.getInstance(rootView.context).getDarkTextColor()
        )

        ColoriseUtil.coloriseBackgroundView(
            rootView.findViewById<View>(R.id.top_view_overlay),
            AppTheme.getInstance(rootView.context).getTertiaryLightColor()
        )

        // The root layout gets AppTheme's light colour, while languageOptionTheme paints the same
        // cl_rootLayout ID with the white resource.
        ColoriseUtil.coloriseBackgroundView(
            rootView.findViewById<View>(R.id.cl_rootLayout),
            AppTheme.getInstance(rootView.context).getLightColor()
        )

    }
}
