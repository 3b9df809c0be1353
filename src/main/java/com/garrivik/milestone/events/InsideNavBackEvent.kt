/*
 * Holds a package name, a name and a pop type, all optional and null by default.
 */
package com.garrivik.milestone.events

class InsideNavBackEvent(
    val packageName: String? = null,
    val name: String? = null,
    val popType: Int? = null
)
