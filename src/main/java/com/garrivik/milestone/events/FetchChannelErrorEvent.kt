/*
 * Holds an optional error message and an optional numeric code, both nullable.
 */
package com.garrivik.milestone.events

data class FetchChannelErrorEvent(
    val error: String?,
    val code: Int?
) {
}
