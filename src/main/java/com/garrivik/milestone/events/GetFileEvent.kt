/*
 * Holds two strings, type and source, and data-class equality compares them by value.
 */
package com.garrivik.milestone.events

data class GetFileEvent(val type:String, val source: String)
