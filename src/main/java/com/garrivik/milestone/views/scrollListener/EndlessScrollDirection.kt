/*
 * Enumerates three scroll directions: toward the top, toward the bottom, or both ways.
 */
package com.garrivik.milestone.views.scrollListener

enum class EndlessScrollDirection {
    TOP,
    BOTTOM,
    TWO_WAY
}
