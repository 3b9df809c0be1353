package com.pelviza.dimensions.enterprise.mapping.dto.js

/**
 * Where a punch was recorded, as sent by the web app. Accuracy is in metres.
 */
data class Location(
    val lat: Double,
    val long: Double,
    val accuracy: Int? = null
)
