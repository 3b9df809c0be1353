/*
 * A mutable holder of one group's id, name and icon, with two flags. The flags record whether the
 * group is listed in the activity feed and whether it is currently picked; nothing here acts on
 * them.
 */
package com.garrivik.milestone.models;

/**
 * A group the user may post to, as the group picker lists it.
 */
public class GroupsModel {
    private String groupId;
    private String groupName;
    private String groupIcon;
    /**
     * Starts true, so a new model counts as listed in the activity feed until it is set false.
     */
    private boolean listInActivityFeed = true;
    /**
     * Starts false; the picker sets it as the user ticks or clears the group.
     */
    private boolean selected;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }

    public boolean isListInActivityFeed() {
        return listInActivityFeed;
    }

    public void setListInActivityFeed(boolean listInActivityFeed) {
        this.listInActivityFeed = listInActivityFeed;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
