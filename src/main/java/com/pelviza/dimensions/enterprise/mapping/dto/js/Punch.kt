package com.pelviza.dimensions.enterprise.mapping.dto.js

/**
 * One in or out punch of a user. Every field has a default, so Gson builds it through the no-arg
 * constructor and a field missing from the JSON keeps its default.
 */
data class Punch(
    val location: Location? = null,
    val dateTime: String? = null,
    val dateMilliseconds: Long? = null,
    val transfer: String? = null,
    val hasComments: Boolean = false,
    val commentsCount: Int = 0,
    val hasExceptions: Boolean = false,
    val exceptionsCount: Int = 0,
    val hasEdits: Boolean = false,
    val geofenceMethod: GeofenceMethod? = null,
    val jobName: String = "",
    val knownPlaceName: String = ""
)
