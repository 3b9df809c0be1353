package com.pelviza.dimensions.enterprise.mapping.dto.js

/**
 * What the map shows: the users with their punches, and the known places.
 */
data class LocationData(
    val selectedPeriod: String?,
    val punches: Array<User>,
    val knownPlaces: Array<KnownPlace>
)
