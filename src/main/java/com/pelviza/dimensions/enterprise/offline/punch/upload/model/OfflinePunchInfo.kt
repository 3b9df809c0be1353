package com.pelviza.dimensions.enterprise.offline.punch.upload.model

import java.util.Date

/**
 * What the server tells before an upload: its time, the user's time zone offset in milliseconds,
 * and the coming offset transitions.
 */
data class OfflinePunchInfo(
    val serverTime: Date,
    val userTimeZoneGmtOffset: Long,
    val transitions: List<OfflinePunchTransition>
)
