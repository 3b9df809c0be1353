/*
 * Shows a full-width popup that hosts a ReactionViewGroup and opens it from a touch, click or long
 * click on an anchor view. The group is built lazily on first use and attached to the root frame.
 * It is given the popup's selection listener and is wired to call the popup's dismiss.
 */
package com.garrivik.milestone.reactions

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import kotlin.LazyThreadSafetyMode

/**
 * A custom [PopupWindow] that can be used as a reaction popup, such as Facebook's "like" reactions.
 *
 */
class ReactionPopup @JvmOverloads constructor(
    context: Context,
    reactionsConfig: ReactionsConfig,
    var reactionSelectedListener: ((Int) -> Boolean)? = null
) : PopupWindow(context),
    View.OnTouchListener,
    View.OnClickListener,
    View.OnLongClickListener {

    internal val rootView: FrameLayout = FrameLayout(context).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    private val view: ReactionViewGroup by lazy(LazyThreadSafetyMode.NONE) {
        ReactionViewGroup(context, reactionsConfig).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            // The listener is copied only when the group is first built, so assigning
            // reactionSelectedListener later does not reach the group.
            reactionSelectedListener = this@ReactionPopup.reactionSelectedListener
            this@ReactionPopup.rootView.addView(this)
            dismissListener = ::dismiss
        }
    }

    init {
        contentView = rootView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Being focusable lets the window take touches and close on outside taps, and the
        // transparent background leaves only the group visible.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // The first touch shows the popup below the anchor and starts the group from that event.
        // Every touch, including later moves, is then forwarded to the group.
        if (!isShowing) {
            showAsDropDown(v)
            view.show(event, v)
        }
        return view.onTouchEvent(event)
    }

    override fun dismiss() {
        view.dismiss()
        super.dismiss()
    }

    /**
     * Show and hide the reaction popup on click
     */
    override fun onClick(view: View?) {
        if (isShowing) {
            dismiss()
        } else {
            showAtLocation(view!!, Gravity.NO_GRAVITY, 0, view.bottom + 30)
            showAsDropDown(view)
            // A synthetic ACTION_UP built from the anchor's x and y gives the group an event to
            // start from, since a click carries no touch event.
            val e = MotionEvent.obtain(
                0,
                0,
                MotionEvent.ACTION_UP,
                view.x, view.y,
                0
            )
            this.view.show(e, view)
        }
    }

    /**
     * Show the reaction popup on longClick
     */
    override fun onLongClick(view: View?): Boolean {
        showAtLocation(view, Gravity.NO_GRAVITY, 0, 0)
        val e = MotionEvent.obtain(
            0,
            0,
            MotionEvent.ACTION_UP,
            view!!.x, view.y,
            0
        )
        this.view.show(e, view)
        return true
    }

}
