package com.garrivik.base.videotrimmer.interfaces

import com.garrivik.milestone.utils.ExcludeGenerated

/**
 * Callback without arguments for when a video becomes prepared.
 */
@ExcludeGenerated
interface OnK4LVideoListener {
    /**
     * Called when the video is prepared.
     */
    fun onVideoPrepared()
}
