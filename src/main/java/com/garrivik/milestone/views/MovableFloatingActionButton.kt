/*
 * The button handles its own touches. ACTION_DOWN stores the finger's raw position and the
 * finger's offset from the view's corner. ACTION_MOVE places the view at the finger plus that
 * offset. ACTION_UP compares the distance from the down point with the touch slop to choose
 * between a click and a drag. Move and up depend on the fields that the preceding down set.
 */
package com.garrivik.milestone.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlin.math.abs

/**
 * A floating action button that the user can drag within its parent. A touch that moves less
 * than the touch slop is a click.
 */
class MovableFloatingActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.floatingActionButtonStyle
) : FloatingActionButton(context, attrs, defStyleAttr), View.OnTouchListener {

    private var downRawX = 0f
    private var downRawY = 0f
    private var dX = 0f
    private var dY = 0f
    private val touchSlop = android.view.ViewConfiguration.get(context).scaledTouchSlop

    init {
        setOnTouchListener(this)
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Without a View parent there are no bounds to clamp to, so the touch is not consumed.
        val parent = view.parent as? View ?: return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
                // Example: the view is at x=100 and the finger at rawX=150, so dX=-50; when the
                // finger reaches 200, newX is 150.
                dX = view.x - downRawX
                dY = view.y - downRawY
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // Kept inside the parent's bounds.
                val newX = (event.rawX + dX).coerceIn(0f, (parent.width - view.width).toFloat())
                val newY = (event.rawY + dY).coerceIn(0f, (parent.height - view.height).toFloat())
                // A zero-length animation moves the view at once.
                view.animate().x(newX).y(newY).setDuration(0).start()
                return true
            }
            MotionEvent.ACTION_UP -> {
                // Only the release point counts, so a drag that returns to near its start is still
                // a click.
                if (abs(event.rawX - downRawX) < touchSlop && abs(event.rawY - downRawY) < touchSlop) {
                    return performClick()
                }
                return true
            }
        }
        // Other actions, such as ACTION_CANCEL, are not consumed.
        return false
    }
}
