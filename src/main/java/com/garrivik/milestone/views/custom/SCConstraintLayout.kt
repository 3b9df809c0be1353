/*
 * Reports soft keyboard visibility to a listener by comparing this layout's measured height with
 * the screen height on each measure pass. Callers set and remove the listener, and nothing is
 * reported while it is null.
 */
package com.garrivik.milestone.views.custom

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class SCConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var listener: Listener? = null
    private val rect = Rect()
    private var lastDiff = 0

    init {
        if (!isInEditMode) {
            initView()
        }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun removeListener() {
        listener = null
    }

    private fun initView() {}

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // The context must be an Activity. The top of the visible display frame is taken as the
        // status bar height.
        val activity = context as Activity?
        val decorHeight: Int
        activity!!.window.decorView.getWindowVisibleDisplayFrame(rect)
        decorHeight = rect.top
        val statusBarHeight = decorHeight
        val screenHeight = activity
            .windowManager.defaultDisplay.height
        // For example, a screen of 2000, a top of 60 and a height of 1200 give 740. That is above
        // the threshold of 1.5 * 152 = 228, so the keyboard is reported as shown.
        val diff = screenHeight - statusBarHeight - height
        if (listener != null) {
            // Only a change in diff is reported, so repeated measures at the same height don't
            // fire again.
            if (lastDiff != diff) {
                lastDiff = diff
                // A height loss above this threshold is treated as the soft keyboard being open
                if (diff > 1.5 * 152 / 1) {
                    listener!!.onSoftKeyboardShown(true)
                } else {
                    listener!!.onSoftKeyboardShown(false)
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    interface Listener {
        fun onSoftKeyboardShown(isShowing: Boolean)
    }
}
