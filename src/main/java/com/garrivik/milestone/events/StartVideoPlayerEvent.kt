/*
 * Mutable holder of two non-null strings, a URL and a thumbnail URL.
 */
package com.garrivik.milestone.events

class StartVideoPlayerEvent(var url: String, var thumbnailUrl: String)
