package com.pelviza.dimensions.enterprise.mapping.dto.js

/**
 * How a punch or known place is geofenced. Gson maps the JSON names "GPS" and "WIFI" onto these.
 */
enum class GeofenceMethod {
    GPS, WIFI
}
