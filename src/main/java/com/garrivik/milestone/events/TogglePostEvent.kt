package com.garrivik.milestone.events

/**
 * Immutable value carrying one boolean, isShowAllOptions, compared by value.
 */
data class TogglePostEvent(val isShowAllOptions: Boolean)
