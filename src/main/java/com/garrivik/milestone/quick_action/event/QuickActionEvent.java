/*
 * Event that carries a list of QuickActions. The constructor and setter store the reference they
 * are given, without copying it or checking for null.
 */
package com.garrivik.milestone.quick_action.event;

import com.garrivik.milestone.quick_action.model.QuickActions;

import java.util.List;

public class QuickActionEvent {
    List<QuickActions> quickActionsList;

    public List<QuickActions> getQuickActionsList() {
        return quickActionsList;
    }

    public void setQuickActionsList(List<QuickActions> quickActionsList) {
        this.quickActionsList = quickActionsList;
    }

    public QuickActionEvent(List<QuickActions> quickActionsList) {
        this.quickActionsList = quickActionsList;
    }
}
