/*
 * Holds a title, a package name and a simple name, all required non-null strings.
 */
package com.garrivik.milestone.events

data class InsideNavCompleteEvent(
    val title: String,
    val packageName: String,
    val simpleName: String
)
