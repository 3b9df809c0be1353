package com.garrivik.milestone.events

/**
 * Carries the url of a web page that could not load, so the no-internet view can retry it.
 */
data class NoInternetLayout(val url: String?)
