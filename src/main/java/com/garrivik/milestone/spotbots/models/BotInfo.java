/*
 * A parcelable bot record: the Parcel constructor fills the fields, the getters read them, and
 * writeToParcel writes them back in the same order: name, description, icon, then the action list.
 */
package com.garrivik.milestone.spotbots.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A bot as a spot lists it: its name, description and icon, and the action data sent with the
 * first request to it.
 */
public class BotInfo implements Parcelable {

    private String name;
    private String description;
    private String icon;
    private List<ActionControlData> actionData;

    /**
     * Leaves every field null.
     */
    public BotInfo() {
    }

    protected BotInfo(Parcel in) {
        name = in.readString();
        description = in.readString();
        icon = in.readString();
        // Pairs with writeTypedList below; each element is rebuilt through
        // ActionControlData.CREATOR.
        actionData = in.createTypedArrayList(ActionControlData.CREATOR);
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public List<ActionControlData> getActionData() {
        return actionData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(icon);
        // The order must match the Parcel constructor, or values are read into the wrong fields.
        dest.writeTypedList(actionData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BotInfo> CREATOR = new Creator<BotInfo>() {
        @Override
        public BotInfo createFromParcel(Parcel in) {
            return new BotInfo(in);
        }

        @Override
        public BotInfo[] newArray(int size) {
            return new BotInfo[size];
        }
    };
}
