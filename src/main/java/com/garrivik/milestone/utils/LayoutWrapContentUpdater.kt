package com.garrivik.milestone.utils

import android.view.View
import android.view.ViewGroup

/**
 * Measures a layout again after its children changed, so a wrap-content parent takes the size of
 * its new content.
 */
class LayoutWrapContentUpdater private constructor() {

    /**
     * Re-measures the subject at its current width with an unbounded height and lays it out again.
     */
    fun wrapContentAgain(subject: ViewGroup) {
        val widthSpec = if (subject.width > 0) {
            View.MeasureSpec.makeMeasureSpec(subject.width, View.MeasureSpec.EXACTLY)
        } else {
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        }
        subject.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        subject.requestLayout()
    }

    companion object {
        private var instance: LayoutWrapContentUpdater? = null

        @JvmStatic
        fun getInstance(): LayoutWrapContentUpdater =
            instance ?: LayoutWrapContentUpdater().also { instance = it }

        @JvmStatic
        fun clearInstance() {
            instance = null
        }
    }
}
