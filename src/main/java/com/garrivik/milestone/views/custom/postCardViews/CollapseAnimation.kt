/*
 * Shrinks a view's layout height linearly from initialHeight toward zero, requesting relayout each
 * frame (200 at time 0.25 gives 150), and on the final frame sets the view GONE instead.
 */
package com.garrivik.milestone.views.custom.postCardViews

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

// collapse animation, hides the view when done
class CollapseAnimation(private val v: View, private val initialHeight: Int) : Animation() {
    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        if (interpolatedTime == 1f) {
            v.visibility = View.GONE
        } else {
            v.layoutParams.height =
                initialHeight - (initialHeight * interpolatedTime).toInt()
            v.requestLayout()
        }
    }

    override fun willChangeBounds(): Boolean {
        return true
    }

}
