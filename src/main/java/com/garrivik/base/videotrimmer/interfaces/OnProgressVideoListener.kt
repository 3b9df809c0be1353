package com.garrivik.base.videotrimmer.interfaces

import com.garrivik.milestone.utils.ExcludeGenerated

/**
 * Reports current time, total length and progress percentage together in one call.
 */
@ExcludeGenerated
interface OnProgressVideoListener {
    /**
     * Updates the progress with current time value, total duration of the video and progress percentage
     * @param time -> current time of the video
     * @param max -> total length of the video
     * @param scale -> progress percentage
     */
    fun updateProgress(time: Int, max: Int, scale: Float)
}
