/*
 * Because groupId sits between two required fields, a call that omits it must pass
 * serverLastModifiedDate by name.
 */
package com.garrivik.milestone.events

data class FeedsLastModifiedEvent(
    val spotId: String,
    val groupId: String? = null,
    val serverLastModifiedDate: String
)
