package com.pelviza.dimensions.enterprise.mapping.dto.js

/**
 * A user of the timecard with the punches to show on the map.
 */
data class User(
    val userID: Int? = null,
    val fullName: String? = null,
    val inPunches: List<Punch> = emptyList(),
    val outPunches: List<Punch> = emptyList()
)
