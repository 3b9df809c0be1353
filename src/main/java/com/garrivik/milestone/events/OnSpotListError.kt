/*
 * Pairs a non-null message string with an integer code, both read-only.
 */
package com.garrivik.milestone.events

data class OnSpotListError(val message: String, val code: Int)
