/*
 * Data class holding one integer result, compared by value.
 */
package com.garrivik.milestone.events

data class LaunchWebAppUpdateEvent(val result: Int)
