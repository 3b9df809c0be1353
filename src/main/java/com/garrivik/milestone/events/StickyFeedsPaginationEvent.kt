package com.garrivik.milestone.events

/**
 * Immutable value wrapping one integer item position, lastFirstVisibleItem, compared by value.
 */
data class StickyFeedsPaginationEvent(val lastFirstVisibleItem: Int)
