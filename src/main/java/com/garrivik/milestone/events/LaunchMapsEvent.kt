/*
 * Holds latitude and longitude as optional strings rather than numbers, both null by default.
 */
package com.garrivik.milestone.events

data class LaunchMapsEvent(val latitude: String? = null, val longitude: String? = null)
