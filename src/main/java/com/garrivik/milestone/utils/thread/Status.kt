package com.garrivik.milestone.utils.thread

/**
 * Lifecycle of a [CoroutinesTask]: it only moves from PENDING to RUNNING to FINISHED.
 */
enum class Status {
    PENDING,
    RUNNING,
    FINISHED
}
