package com.pelviza.dimensions.enterprise.mapping.dto.js

/**
 * The "knownplaces" chunks of the map input, joined.
 */
data class PunchTile(
    val knownPlaces: Array<KnownPlace>? = null
)
