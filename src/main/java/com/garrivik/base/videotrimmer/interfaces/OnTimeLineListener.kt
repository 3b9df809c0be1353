package com.garrivik.base.videotrimmer.interfaces

import com.garrivik.milestone.utils.ExcludeGenerated

/**
 * Reports a timeline error. The message may be null, so implementers must handle that.
 */
@ExcludeGenerated
interface OnTimeLineListener {
    /**
     * Called when the error is occured
     * @param message -> message to be passed on error
     */
    fun onError(message: String?)
}
