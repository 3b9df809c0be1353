/*
 * Signals opening the parent app; forAuth is true unless set otherwise.
 */
package com.garrivik.milestone.events

data class OpenParentAppEvent(val forAuth: Boolean = true)
