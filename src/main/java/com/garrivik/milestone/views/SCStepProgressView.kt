/*
 * Draws a horizontal step indicator: a row of inflated step dots joined by connector lines, with
 * one dot in the selected style. The XML constructor reads the count and selected index and calls
 * bindView, which can be called again later to redraw the row with new values.
 */
package com.garrivik.milestone.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.garrivik.milestone.utils.DisplayUtils
import com.belvelor.common.R

/**
 * View class to be used step view for multi steps
 *
 */
class SCStepProgressView : LinearLayout {

    /**
     * When the attributes are absent, the defaults are 2 steps with the first one selected; the
     * typed array is recycled after use.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.SCStepProgressView, 0, 0)
        bindView(typedArray.getInteger(R.styleable.SCStepProgressView_count, 2), typedArray.getInteger(R.styleable.SCStepProgressView_selectedIndex, 0))
        typedArray.recycle()
    }

    /**
     * Clears the existing children first, so repeat calls replace the row. For count 3 and
     * selectedIdx 1 it adds unselected, connector, selected, connector, unselected, which is five
     * children. An out-of-range selectedIdx leaves every dot unselected, and a count of 0 or less
     * leaves the row empty.
     */
    fun bindView(count: Int, selectedIdx: Int) {
        removeAllViews()
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        for (index in 0 until count) {
            addChildViews(index, selectedIdx, index == count - 1)
        }
    }

    /**
     * A connector follows every step except the last, so n steps get n-1 connectors.
     */
    private fun addChildViews(current: Int, selectedIdx: Int, isLast: Boolean) {
        if (current == selectedIdx) {
            addView(getSelectedStep())
        } else {
            addView(getUnselectedStep())
        }
        if (!isLast) {
            addView(getStepConnector())
        }
    }

    private fun getSelectedStep(): View {
        // Inflated without a parent, so the layout params are set here rather than taken from the
        // layout file's root.
        val view = LayoutInflater.from(context).inflate(R.layout.view_selected_step, null, false)
        view.layoutParams = generateLayoutParam(16f, 16f)
        return view
    }

    private fun getUnselectedStep(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.view_unselected_step, null, false)
        view.layoutParams = generateLayoutParam(16f, 16f)
        return view
    }

    private fun getStepConnector(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.view_step_connector, null, false)
        view.layoutParams = generateLayoutParam(40f, 2f)
        return view
    }

    /**
     * Sizes are given in dp and converted to pixels: steps are 16 by 16, and connectors are 40
     * wide by 2 high.
     */
    private fun generateLayoutParam(width: Float, height: Float): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(DisplayUtils.getInstance().convertDpToPixel(width), DisplayUtils.getInstance().convertDpToPixel(height))
    }
}
