/*
 * Carries a single mutable Boolean, isForced, and data-class equality compares only that flag.
 */
package com.garrivik.milestone.events

data class FlexibleAppUpdateEvent(var isForced: Boolean)
