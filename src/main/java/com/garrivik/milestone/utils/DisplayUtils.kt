/*
 * Converts between dp and pixels using the display density, reports screen size, fits image
 * dimensions inside the screen while keeping their aspect ratio, and handles the soft keyboard and
 * simple view tweaks. The instance is a lazily created singleton. Methods without a Context
 * parameter read metrics through the application context of the inherited context. Keyboard calls
 * get InputMethodManager from the view's application context and return quietly when the view or
 * the service is missing.
 */
package com.garrivik.milestone.utils

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import com.garrivik.milestone.base.marker.RetainClass
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import java.lang.ref.WeakReference

class DisplayUtils private constructor() : BaseUtils(), RetainClass {
    companion object {
        @Volatile private var mInstance: DisplayUtils? = null

        @JvmStatic fun getInstance(): DisplayUtils {
            // Double-checked locking with the volatile field, as in the other singleton utilities.
            return mInstance ?: synchronized(DisplayUtils::class.java) {
                mInstance ?: DisplayUtils().also { mInstance = it }
            }
        }
    }

    @ExcludeGenerated
    fun convertDpToPixel(dp: Float): Int {
        // The factor is densityDpi / 160: at 480 dpi, 88 dp gives 264 px. toInt truncates rather
        // than rounds, so 1 dp at 120 dpi gives 0.
        if (dp == 0f) return 0
        return (dp * (context.applicationContext.resources.displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT.toFloat())).toInt()
    }

    @ExcludeGenerated
    fun convertPixelsToDp(px: Float, context: Context): Float {
        val resources = context.resources
        val metrics = resources.displayMetrics
        // Inverse of convertDpToPixel but returns an untruncated Float: 264 px at 480 dpi gives
        // 88.0 dp.
        return px / (metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT.toFloat())
    }

    @ExcludeGenerated
    fun getDisplayWidth(): Int {
        return context.applicationContext.resources.displayMetrics.widthPixels
    }

    @ExcludeGenerated
    fun getDisplayHeight(): Int {
        return context.applicationContext.resources.displayMetrics.heightPixels
    }

    @ExcludeGenerated
    fun calculatingSpaceAndCount(webAppCount: Int): IntArray {
        var count = webAppCount
        val totalWidth = getDisplayWidth()
        val spacing = convertDpToPixel(88f)
        // Zero and anything from 4 up become 4, while 1 to 3 pass through, so the division below
        // never sees zero.
        if (count >= 4 || count == 0) {
            count = 4
        }
        /* <0> Space <1> count*/
        Logger.d("calculatingSpaceAndCount ${spacing} ${count}")
        // Index 0 holds the space and index 1 the count. Because count * spacing / count equals
        // spacing, index 0 is the width minus half the spacing: 1080 px at 320 dpi gives spacing
        // 176 and 1080 - 88 = 992.
        return intArrayOf(totalWidth - (count * spacing / count) / 2, count)
    }

    fun getWidthHeightForSingleImage(width: Int, height: Int, deviceWidth: Int, deviceHeight: Int): IntArray {
        var newWidth: Int
        var newHeight: Int
        // The width is first capped at the device width, and the height then follows the original
        // aspect ratio: 2000×1000 on a 1080×1920 screen becomes 1080×540.
        if (width > deviceWidth) {
            newWidth = deviceWidth
        } else {
            newWidth = width
        }
        // A width of 0 makes this NaN, which toInt turns into 0, so the result is 0×0.
        newHeight = (height.toFloat() / width * newWidth).toInt()

        // If the height still exceeds the screen, both sides shrink by the same ratio: 500×3000 on
        // 1080×1920 gives ratio 0.64 and 320×1920.
        if (newHeight > deviceHeight) {
            val ratio = deviceHeight.toFloat() / newHeight.toFloat()
            newHeight = (newHeight * ratio).toInt()
            newWidth = (newWidth * ratio).toInt()
        }
        return intArrayOf(newWidth, newHeight)
    }

    @ExcludeGenerated
    fun hideKeyboard(view: View?) {
        try {
            if (view == null) return
            val contextRef = WeakReference<Context?>(view.context.applicationContext)
            val context = contextRef.get() ?: return
            val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            if (inputMethodManager != null) {
                // Flag 0 hides the keyboard however it was shown. The window token ties the
                // request to the view's window.
                inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
            }
        } catch (ex: Exception) {
            // Failures are logged as warnings instead of reaching the caller; showKeyboard does
            // the same.
            SCLogsManager.getSCLogger().logWarn(ex)
        }
    }

    @ExcludeGenerated
    fun showKeyboard(view: View?) {
        try {
            if (view == null) return
            val contextRef = WeakReference<Context?>(view.context.applicationContext)
            val context = contextRef.get() ?: return
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            if (imm != null) {
                // SHOW_IMPLICIT marks the request as not explicitly made by the user.
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            }
        } catch (ex: Exception) {
            SCLogsManager.getSCLogger().logWarn(ex)
        }
    }

    @ExcludeGenerated
    fun toggleSoftInput(view: View?) {
        if (view == null) return
        val contextRef = WeakReference<Context?>(view.context.applicationContext)
        val context = contextRef.get() ?: return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (imm?.isActive == true) {
        }
        // Unlike hide and show, this call has no try/catch, so an exception from the service
        // reaches the caller.
        imm?.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    @ExcludeGenerated
    fun setMargins(v: View, l: Int, t: Int, r: Int, b: Int) {
        // A view whose layout params are not MarginLayoutParams is left unchanged.
        if (v.layoutParams is ViewGroup.MarginLayoutParams) {
            val p = v.layoutParams as ViewGroup.MarginLayoutParams
            p.setMargins(l, t, r, b)
            // Start and end are set as well, so l and r also serve as start and end margins when
            // relative margins are resolved, such as under right-to-left layout.
            p.marginStart = l
            p.marginEnd = r
            v.requestLayout()
        }
    }

    @ExcludeGenerated
    fun addRoundedCorner(imageView: ShapeableImageView, radiusDimen: Int) {
        // radiusDimen is a dimension resource id, and getDimension returns its value in pixels.
        val dimensions = imageView.resources.getDimension(radiusDimen)
        imageView.apply {
            // Rebuilding from the current model keeps its other shape settings and only replaces
            // all four corners with rounded ones of that radius.
            shapeAppearanceModel = shapeAppearanceModel
                .toBuilder()
                .setAllCorners(CornerFamily.ROUNDED, dimensions)
                .build()
        }
    }

}
