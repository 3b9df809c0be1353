package com.garrivik.milestone.events

/**
 * Like GetWebAppListEvent, for the list fetched again to refresh the user session.
 */
data class GetWebAppListRefreshUserSessionEvent(val result: String)
