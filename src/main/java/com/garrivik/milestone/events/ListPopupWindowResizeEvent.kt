/*
 * Data class holding one integer size, compared by value.
 */
package com.garrivik.milestone.events

data class ListPopupWindowResizeEvent(val size: Int)
