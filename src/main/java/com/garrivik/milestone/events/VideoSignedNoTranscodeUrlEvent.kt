/*
 * Pairs a request id with its VideoSignedNoTranscodeUrl response as a value.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.VideoSignedNoTranscodeUrl

data class VideoSignedNoTranscodeUrlEvent(val requestId: String, val response: VideoSignedNoTranscodeUrl)
