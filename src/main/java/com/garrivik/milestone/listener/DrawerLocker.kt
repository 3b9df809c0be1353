package com.garrivik.milestone.listener

/**
 * An activity with a navigation drawer that fragments may lock or unlock.
 */
interface DrawerLocker {
    fun setDrawerEnabled(enabled: Boolean)
}
