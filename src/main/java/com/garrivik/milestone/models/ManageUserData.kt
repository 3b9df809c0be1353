package com.garrivik.milestone.models

/**
 * Immutable except showBg, which defaults to false and can be changed after construction.
 */
data class ManageUserData(val label: Int, val labelDescription: Int, val count: Int, var showBg: Boolean = false)
