/*
 * Plays one reaction's Lottie animation in a loop with software rendering, and caches the view's
 * position on screen.
 */
package com.garrivik.milestone.reactions

import android.content.Context
import android.graphics.Point
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.RenderMode

class ReactionView(
    context: Context,
    val reaction: Reaction
) : LottieAnimationView(context) {

    val location = Point()
        get() {
            // The cached point is refreshed from getLocationOnScreen whenever either coordinate is
            // zero. onLayout resets it to (0, 0) so that each new layout triggers a fresh lookup.
            if (field.x == 0 || field.y == 0) {
                val intArray = intArrayOf(0, 0)
                getLocationOnScreen(intArray)
                field.set(intArray[0], intArray[1])
            }
            return field
        }

    init {
        setAnimation(reaction.fileName)
        playAnimation()
        setRenderMode(RenderMode.SOFTWARE)
        repeatCount = LottieDrawable.INFINITE
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        location.set(0, 0)
    }

}
