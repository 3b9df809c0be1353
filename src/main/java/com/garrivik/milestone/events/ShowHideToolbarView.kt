package com.garrivik.milestone.events

/**
 * Asks the shell to show or hide its toolbar.
 */
data class ShowHideToolbarView(val show: Boolean)
