package com.garrivik.base.videotrimmer.interfaces

import com.garrivik.base.videotrimmer.view.RangeSeekBarView
import com.garrivik.milestone.utils.ExcludeGenerated

/**
 * Thumb events from a RangeSeekBarView: creation, seek start, seeking and seek stop. Each call
 * passes the view, the index of the touched thumb and its value after the touch, so one listener
 * can tell bars and thumbs apart.
 */
@ExcludeGenerated
interface OnRangeSeekBarListener {

    /**
     * Called just after creation.
     * @param rangeSeekBarView RangeSeekBarView
     * @param index of the thumb touched
     * @param value of the thumb after touch
     */
    fun onCreate(rangeSeekBarView: RangeSeekBarView, index: Int, value: Float)

    /**
     * Called while seeking.
     * @param rangeSeekBarView RangeSeekBarView
     * @param index of the thumb touched
     * @param value of the thumb after touch
     */
    fun onSeek(rangeSeekBarView: RangeSeekBarView, index: Int, value: Float)

    /**
     * Called when starts seeking.
     * @param rangeSeekBarView RangeSeekBarView
     * @param index of the thumb touched
     * @param value of the thumb after touch
     */

    fun onSeekStart(rangeSeekBarView: RangeSeekBarView, index: Int, value: Float)

    /**
     * Called when stops seeking.
     * @param rangeSeekBarView RangeSeekBarView
     * @param index of the thumb touched
     * @param value of the thumb after touch
     */

    fun onSeekStop(rangeSeekBarView: RangeSeekBarView, index: Int, value: Float)


}
