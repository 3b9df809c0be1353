/*
 * Data class holding one boolean, listenEvents, with value-based equality.
 */
package com.garrivik.milestone.events

data class ListenBusEvents(val listenEvents: Boolean)
