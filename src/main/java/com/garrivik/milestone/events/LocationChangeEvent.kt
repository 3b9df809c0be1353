/*
 * Holds coordinates, address and title; as a plain class, instances compare by identity.
 */
package com.garrivik.milestone.events

class LocationChangeEvent(
        val latitude: Double,
        val longitude: Double,
        val address: String,
        val title: String
) {

}
