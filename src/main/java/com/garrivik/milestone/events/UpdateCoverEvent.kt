package com.garrivik.milestone.events

/**
 * Carries the spot's new cover image.
 */
data class UpdateCoverEvent(val imageUrl: String?)
