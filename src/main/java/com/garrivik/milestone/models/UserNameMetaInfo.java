package com.garrivik.milestone.models;

import com.garrivik.milestone.views.custom.mentions.interfaces.Mentionable;

/**
 * A user mentioned in a text being written: who, and where the mention stands (start and end
 * index). Mentions sort by where they start.
 */
public class UserNameMetaInfo implements Mentionable, Comparable<UserNameMetaInfo> {
    private String userId;
    private String name;
    private int start;
    private int end;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    @Override
    public int compareTo(UserNameMetaInfo other) {
        return Integer.compare(start, other.start);
    }
}
