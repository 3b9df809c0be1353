package com.garrivik.milestone.events

/**
 * Asks the shell to show or hide its bottom navigation.
 */
data class ShowHideFooterView(val show: Boolean)
