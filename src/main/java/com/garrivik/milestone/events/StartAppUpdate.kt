/*
 * Immutable value carrying a single integer update type, compared by value.
 */
package com.garrivik.milestone.events

data class StartAppUpdate(val updateType: Int)
