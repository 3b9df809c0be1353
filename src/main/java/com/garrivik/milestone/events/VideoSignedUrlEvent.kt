/*
 * Pairs a request id with its SignedUrl response as an immutable value.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.SignedUrl

data class VideoSignedUrlEvent(val requestId: String, val response: SignedUrl)
