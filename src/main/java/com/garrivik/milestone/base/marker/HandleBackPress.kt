package com.garrivik.milestone.base.marker

/**
 * Marks a screen that handles the back press itself instead of the default pop.
 */
interface HandleBackPress {
    fun handleBack()
}
