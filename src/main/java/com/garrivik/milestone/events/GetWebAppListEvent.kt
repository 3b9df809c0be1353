package com.garrivik.milestone.events

/**
 * Posted when the web app list has arrived; result is the id of the stored response.
 */
data class GetWebAppListEvent(val result: String)
