package com.garrivik.milestone.extension

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Extension function implementing onItemClickListener for a RecyclerView
 * @see RecyclerView
 */
fun RecyclerView.addOnItemClickListener(onClickListener: OnItemClickListener) {
    // The click listener is attached per child view as it attaches, so recycled views get a fresh
    // one.
    this.addOnChildAttachStateChangeListener(
        object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                view.setOnClickListener {
                    // The soft keyboard is hidden before the callback runs, so the handler sees it
                    // closed.
                    val imm = view.context.getSystemService(
                        Context.INPUT_METHOD_SERVICE
                    ) as InputMethodManager?
                    imm?.hideSoftInputFromWindow(
                        view.windowToken,
                        0
                    )
                    // bindingAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item
                    // is being removed.
                    onClickListener.onItemClicked(
                        getChildViewHolder(view).bindingAdapterPosition,
                        view
                    )
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {
                // Clearing on detach keeps a detached view from firing with a stale position.
                view.setOnClickListener(null)
            }
        }
    )
}

/**
 * A shortcut method for [setVisible] and [setGone]
 */
fun View.isVisible(visible: Boolean) {
    if (visible) {
        setVisible()
    } else {
        // false hides with GONE, not INVISIBLE, so the view takes no layout space.
        setGone()
    }
}

/**
 * Shortcut method to set [View#setVisibility] to [View.VISIBLE]
 */
fun View.setVisible() {
    visibility = View.VISIBLE
}

/**
 * Shortcut method to set [View#setVisibility] to [View.INVISIBLE]
 */
fun View.setInVisible() {
    visibility = View.INVISIBLE
}

/**
 * Shortcut method to set [View#setVisibility] to [View.GONE]
 */
fun View.setGone() {
    visibility = View.GONE
}
