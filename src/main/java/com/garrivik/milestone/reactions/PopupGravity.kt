/*
 * Lists the placement options: default, parent or screen edge, or center.
 */
package com.garrivik.milestone.reactions

enum class PopupGravity {
    DEFAULT,
    PARENT_LEFT,
    PARENT_RIGHT,
    SCREEN_LEFT,
    SCREEN_RIGHT,
    CENTER
}
