/*
 * Grows a view's layout height linearly from zero toward targetHeight, requesting relayout each
 * frame (300 at time 0.5 gives 150); the final frame sets WRAP_CONTENT, so the end size follows
 * the content.
 */
package com.garrivik.milestone.views.custom.postCardViews

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

// expand animation, wraps content when done
class ExpandAnimation(private val v: View, private val targetHeight: Int) : Animation() {

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {

        v.layoutParams.height = if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT
        else (targetHeight * interpolatedTime).toInt()
        v.requestLayout()
    }

    override fun willChangeBounds(): Boolean {
        return true
    }
}
