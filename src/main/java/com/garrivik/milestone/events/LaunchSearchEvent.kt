/*
 * Data class holding a single search text string, compared by value.
 */
package com.garrivik.milestone.events

data class LaunchSearchEvent(val searchText: String)
