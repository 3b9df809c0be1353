/*
 * Wraps ViewsLikesAnalyticsData in a var, so the payload can be replaced after construction.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.viewslikes.models.response.ViewsLikesAnalyticsData

data class OnViewsDataReceived(var viewsLikesAnalyticsData: ViewsLikesAnalyticsData)
