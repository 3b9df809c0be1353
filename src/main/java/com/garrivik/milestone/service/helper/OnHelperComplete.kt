/*
 * Callback reporting one helper's completion, keyed by its notification id.
 */
package com.garrivik.milestone.service.helper

interface OnHelperComplete {
    fun onComplete(notificationId: Int, isComplete: Boolean, isInternetAvailable: Boolean)
}
