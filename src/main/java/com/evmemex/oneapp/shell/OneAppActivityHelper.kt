package com.evmemex.oneapp.shell

import android.annotation.SuppressLint
import android.view.View

/**
 * Debug long-press hook. Subclasses decide what a long press does.
 */
abstract class OneAppActivityHelper(
    protected var isDebugBuild: Boolean,
    protected var isAutomationBuild: Boolean
) {

    /**
     * Place the specified {@link View.OnLongClickListener} on the given `View` in order to
     * launch the Debug screen.
     *
     * @param view the `View` to place the `OnLongClickListener` on
     */
    @SuppressLint("ClickableViewAccessibility")
    open fun applyDebugHandlerToView(view: View) {
        // The flags are read only here. In other builds no listener is set, so the view keeps any
        // long-click listener it already had.
        if (isDebugBuild || isAutomationBuild) {
            view.setOnLongClickListener(longClickListener)
        }
    }

    /**
     * Returns the OnLongClickListener to apply to views.
     *
     * @return a {@link android.view.View.OnLongClickListener} which is sometimes used by the application
     */
    val longClickListener: View.OnLongClickListener
        get() = View.OnLongClickListener { view: View -> onLongPress(view) }

    /**
     * Called when the given view is long pressed.
     *
     * @param view
     * the view that was pressed
     * @return true/false if handled
     */
    abstract fun onLongPress(view: View): Boolean
}
