/*
 * Mutable bean for one event's push setup, filled field by field by PushEventConfiguration.toEvent
 * and stored through ServerHelper. mobileGroup is the one field the parser requires. Every other
 * string comes in as empty, not null, when its key is missing.
 */
package com.pelviza.dimensions.enterprise.notification.event.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * The push configuration of one event, keyed by its mobile group, with the actions its
 * notifications offer.
 */
public class Event {

    /**
     * The parser reads this with getString, so an event without it is never built.
     */
    private String mobileGroup;
    private String role;
    private String event;
    private String categoryName;
    private String categoryDisplayName;
    /**
     * Starts empty, so an event built without setActions has no actions; setActions may replace it
     * with any list.
     */
    private List<EventAction> actions = new ArrayList<>();

    public String getMobileGroup() {
        return mobileGroup;
    }

    public void setMobileGroup(String mobileGroup) {
        this.mobileGroup = mobileGroup;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryDisplayName() {
        return categoryDisplayName;
    }

    public void setCategoryDisplayName(String categoryDisplayName) {
        this.categoryDisplayName = categoryDisplayName;
    }

    public List<EventAction> getActions() {
        // Returns the held list itself, so changes to it change this event.
        return actions;
    }

    public void setActions(List<EventAction> actions) {
        this.actions = actions;
    }
}
