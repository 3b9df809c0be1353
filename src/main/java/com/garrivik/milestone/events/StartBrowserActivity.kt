/*
 * Plain holder of a URL and a video id that may be null; equality is by reference.
 */
package com.garrivik.milestone.events

class StartBrowserActivity(val url: String, val videoId: String?)
