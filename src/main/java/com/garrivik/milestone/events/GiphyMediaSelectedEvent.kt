/*
 * Pairs a Giphy SDK Media object with a mediaType string.
 */
package com.garrivik.milestone.events

import com.giphy.sdk.core.models.Media

data class GiphyMediaSelectedEvent(val media: Media, val mediaType: String)
