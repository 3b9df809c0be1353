package com.garrivik.milestone.update

/**
 * Handed to InAppUpdateManager when the update is forced: decides what happens when the user
 * leaves the update screen without updating.
 */
interface ForceUpdateProvider {
    fun onUpdateDeclined(inAppUpdateManager: InAppUpdateManager)
}
