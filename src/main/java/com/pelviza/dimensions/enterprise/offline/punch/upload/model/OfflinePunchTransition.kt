package com.pelviza.dimensions.enterprise.offline.punch.upload.model

import java.util.Date

/**
 * A change of the user's time zone offset (daylight saving): the offset in milliseconds before
 * and after it, and the instants around it.
 */
data class OfflinePunchTransition(
    val dateTimeBefore: Date,
    val dateTimeAfter: Date,
    val offsetBefore: Long,
    val offsetAfter: Long
)
