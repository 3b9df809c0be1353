/*
 * Carries a message string and an id, both reassignable and non-null.
 */
package com.garrivik.milestone.events

class ActionSetCallInfoFailed(
        var message: String,
        var id: String)
