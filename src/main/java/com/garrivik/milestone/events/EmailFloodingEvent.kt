package com.garrivik.milestone.events

/**
 * Posted when the server refuses to send more e-mails (code 11096).
 */
data class EmailFloodingEvent(val message: String)
