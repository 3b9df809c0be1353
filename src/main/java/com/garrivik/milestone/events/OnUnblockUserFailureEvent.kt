/*
 * Holds a non-null message and an integer code, both fixed at construction.
 */
package com.garrivik.milestone.events

data class OnUnblockUserFailureEvent(val message: String,val code: Int)
