/*
 * Each intercepted touch over a row goes to a GestureDetector. A completed single tap makes the
 * detector return true, and the row is reported as a click. A long press is reported from the
 * detector's own callback. onInterceptTouchEvent always returns false, so scrolling and the rows'
 * own touch handling go on.
 */
package com.garrivik.milestone.views

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports taps and long presses on the rows of a RecyclerView, with the row's adapter position.
 */
class RecyclerItemClickListener(
    context: Context?,
    private val recyclerView: RecyclerView,
    private val listener: OnItemClickListener?
) : RecyclerView.SimpleOnItemTouchListener() {

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)

        fun onItemLongClick(view: View, position: Int)
    }

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true here is what makes onTouchEvent return true on a tap's up event.
        override fun onSingleTapUp(e: MotionEvent): Boolean = true

        override fun onLongPress(e: MotionEvent) {
            // A long press outside any row reports nothing.
            val child = recyclerView.findChildViewUnder(e.x, e.y) ?: return
            listener?.onItemLongClick(child, recyclerView.getChildAdapterPosition(child))
        }
    })

    override fun onInterceptTouchEvent(view: RecyclerView, e: MotionEvent): Boolean {
        val child = view.findChildViewUnder(e.x, e.y)
        // Touches over no row, or with no listener, never reach the detector.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            // The position can be RecyclerView.NO_POSITION for a row that is being removed.
            listener.onItemClick(child, view.getChildAdapterPosition(child))
        }
        return false
    }
}
