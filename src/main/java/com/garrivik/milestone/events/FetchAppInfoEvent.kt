/*
 * Wraps one mutable AppInfoResponse; as a data class it gets value-based equals and copy.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.response.AppInfoResponse

data class FetchAppInfoEvent(
    var appInfo: AppInfoResponse
)
