package com.garrivik.milestone.events

/**
 * Immutable value carrying one boolean, show, compared by value.
 */
data class ToggleFloatingActionButton(val show: Boolean)
