package com.garrivik.base.videotrimmer.interfaces

import com.garrivik.milestone.utils.ExcludeGenerated

/**
 * Reports the chosen start and end in milliseconds, with skipTrim when no trimming is needed.
 * Range-bar errors arrive through onTimeLineError, apart from onError.
 */
@ExcludeGenerated
interface OnTrimVideoListener {

    /**
     * Called when the video length is selected.
     * @param start -> start time in ms of the video to be trimmmed.
     * @param end -> end time in ms of video to be trimmed
     * @param skipTrim - flag for informing if video length modification is required or not.
     */
    fun onVideoLengthSelect(start: Int, end: Int, skipTrim : Boolean)

    /**
     * Called when an error occurs.
     * @param message -> message which is to be displayed on error.
     */
    fun onError(message: String?)

    /**
     * Called when action is cancelled.
     */
    fun cancelAction()


    /**
     * Called when RangeSeekbar throws an error.
     * @param message -> message which is to be displayed on error.
     */

    fun onTimeLineError(message: String?)
}
