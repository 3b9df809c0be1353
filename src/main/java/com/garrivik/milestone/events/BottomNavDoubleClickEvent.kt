/*
 * Carries a tab type as an Int, and equal values compare equal.
 */
package com.garrivik.milestone.events

data class BottomNavDoubleClickEvent(val tabType: Int)
