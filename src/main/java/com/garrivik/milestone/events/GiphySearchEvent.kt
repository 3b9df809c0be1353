/*
 * Carries one search query string, and nothing here rejects an empty one.
 */
package com.garrivik.milestone.events

data class GiphySearchEvent(val searchQuery: String)
