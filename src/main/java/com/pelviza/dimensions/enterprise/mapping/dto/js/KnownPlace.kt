package com.pelviza.dimensions.enterprise.mapping.dto.js

/**
 * A known place: a named position with a geofence radius in metres.
 */
data class KnownPlace(
    val name: String? = null,
    val lat: Double? = null,
    val long: Double? = null,
    val radius: Int? = null,
    val geofenceMethods: List<GeofenceMethod>? = null
)
