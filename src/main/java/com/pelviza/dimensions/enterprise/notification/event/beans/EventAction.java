/*
 * Plain holder for one notification action. PushEventConfiguration fills every field with
 * optString, so a key missing in the JSON leaves an empty string here, not null.
 */
package com.pelviza.dimensions.enterprise.notification.event.beans;

/**
 * An action a push notification of an event offers: its name, label, and where it leads.
 */
public class EventAction {

    private String name;
    private String displayName;
    private String url;
    private String wfdNavigationUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWfdNavigationUrl() {
        return wfdNavigationUrl;
    }

    public void setWfdNavigationUrl(String wfdNavigationUrl) {
        this.wfdNavigationUrl = wfdNavigationUrl;
    }
}
