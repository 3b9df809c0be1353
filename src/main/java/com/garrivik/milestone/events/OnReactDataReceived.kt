package com.garrivik.milestone.events

import com.garrivik.milestone.viewslikes.models.response.ViewsLikesAnalyticsData

/**
 * Event payload for views likes analytics data
 * @property viewsLikesAnalyticsData views likes object
 */
data class OnReactDataReceived(var viewsLikesAnalyticsData: ViewsLikesAnalyticsData)
