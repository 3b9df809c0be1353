/*
 * Describes one content app entry with an id, a name, two icon references, a content-creation URL
 * and a position. It is a plain bean with no Parcelable support or validation. Every string starts
 * null and the position starts at 0 until a setter runs.
 */
package com.garrivik.milestone.models;

public class ContentApp {

    private String id;
    private String name;
    private String themeIcon;
    private String icon;
    private String contentCreationUrl;
    /**
     * Plain int, so an unset position cannot be told apart from position 0.
     */
    private int    position;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThemeIcon() {
        return themeIcon;
    }

    public void setThemeIcon(String themeIcon) {
        this.themeIcon = themeIcon;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getContentCreationUrl() {
        return contentCreationUrl;
    }

    public void setContentCreationUrl(String contentCreationUrl) {
        this.contentCreationUrl = contentCreationUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
