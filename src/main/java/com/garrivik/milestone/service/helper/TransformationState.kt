package com.garrivik.milestone.service.helper

/**
 * Where a video compression stands, as MediaTransformationListener records it: state 1 started,
 * 3 completed, 4 cancelled, 5 failed; progress in percent.
 */
class TransformationState {
    var requestId: String? = null
    var state: Int = 0
    var progress: Int = 0
}
