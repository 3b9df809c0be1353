/*
 * Holds one search string that can be reassigned after construction because it is var.
 */
package com.garrivik.milestone.events

class HashtagRefreshEvent(var searchString: String)
