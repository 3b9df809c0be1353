/*
 * Events for the web-app screen: a bare signal to refresh the web-app UI, and a wrapper carrying a
 * bottom-navigation double-click event.
 */
package com.garrivik.milestone.home.webapp.models

import com.garrivik.milestone.events.BottomNavDoubleClickEvent
import com.garrivik.milestone.utils.ExcludeGenerated

@ExcludeGenerated
sealed class WebAppUIModel {

    @ExcludeGenerated
    object updateUiWebApp : WebAppUIModel()

    @ExcludeGenerated
    data class bottomNavDoubleClickEvent(val bottomNavDoubleClickEvent: BottomNavDoubleClickEvent) : WebAppUIModel()

}
