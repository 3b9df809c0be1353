/*
 * Carries a list of QuickActions, and the property can be reassigned.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.quick_action.model.QuickActions

class ActionSearchEvent(var quickActionsList: List<QuickActions>)
