package com.pelviza.dimensions.enterprise.mapping.dto.js

/**
 * The "users" chunks of the map input, joined: the period shown, its users and, optionally, the
 * known places.
 */
data class Timecard(
    val selectedPeriod: String? = null,
    val users: Array<User>? = null,
    val knownPlaces: Array<KnownPlace>? = null
)
