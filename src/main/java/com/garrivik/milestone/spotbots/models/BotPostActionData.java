/*
 * Describes a single action control on a bot post: its state strings, control type, label, display
 * order, owning post id, an optional style, and two lists of ActionControlData pairs. Instances
 * sort by their order value through compareTo, so a list of actions can be put in order with a
 * standard sort. The same object is parceled field by field. Nested lists go through
 * ActionControlData.CREATOR, and the style is written as a nested Parcelable.
 */
package com.garrivik.milestone.spotbots.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BotPostActionData implements Parcelable, Comparable<BotPostActionData> {
    /**
     * State and path values are kept as raw strings exactly as they arrive. isExternal is also a
     * string, not a boolean.
     */
    String isExternal;
    String setState;
    String selectedState;
    String responsePath;
    String normalState;
    String getState;
    String controlType;

    /**
     * These are two separate lists of the same pair type. They are parceled as controlData first
     * and then actionData, so getting that order wrong on one side would swap their contents on
     * read.
     */
    List<ActionControlData> controlData;
    List<ActionControlData> actionData;

    String label;
    /**
     * This is the sort key used by compareTo. It is a plain int, so it stays 0 when the JSON
     * leaves it out, and such actions sort together with any whose order is 0.
     */
    int order;
    String botPostId;


    /**
     * The serialized name equals the field name, so Gson maps the JSON key style here just as it
     * would without the annotation.
     */
    @SerializedName("style")
    BotPostActionStyle style;

    public BotPostActionData() {
    }

    public BotPostActionStyle getStyle() {
        return style;
    }

    public void setStyle(BotPostActionStyle style) {
        this.style = style;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getIsExternal() {
        return isExternal;
    }

    public void setIsExternal(String isExternal) {
        this.isExternal = isExternal;
    }

    public String getSetState() {
        return setState;
    }

    public void setSetState(String setState) {
        this.setState = setState;
    }

    public String getSelectedState() {
        return selectedState;
    }

    public void setSelectedState(String selectedState) {
        this.selectedState = selectedState;
    }

    public String getResponsePath() {
        return responsePath;
    }

    public void setResponsePath(String responsePath) {
        this.responsePath = responsePath;
    }

    public String getNormalState() {
        return normalState;
    }

    public void setNormalState(String normalState) {
        this.normalState = normalState;
    }

    public String getGetState() {
        return getState;
    }

    public void setGetState(String getState) {
        this.getState = getState;
    }

    public String getControlType() {
        return controlType;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }

    public List<ActionControlData> getControlData() {
        return controlData;
    }

    public void setControlData(List<ActionControlData> controlData) {
        this.controlData = controlData;
    }

    public List<ActionControlData> getActionData() {
        return actionData;
    }

    public void setActionData(List<ActionControlData> actionData) {
        this.actionData = actionData;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }


    public String getBotPostId() {
        return botPostId;
    }

    public void setBotPostId(String botPostId) {
        this.botPostId = botPostId;
    }

    /**
     * Reads in exactly the writeToParcel sequence: seven strings, two typed lists, label, the int
     * order, botPostId, then the style. The style is read with a class loader so the nested
     * Parcelable's CREATOR can be found. A null style written by writeParcelable reads back as
     * null.
     */
    protected BotPostActionData(Parcel in) {
        isExternal = in.readString();
        setState = in.readString();
        selectedState = in.readString();
        responsePath = in.readString();
        normalState = in.readString();
        getState = in.readString();
        controlType = in.readString();
        controlData = in.createTypedArrayList(ActionControlData.CREATOR);
        actionData = in.createTypedArrayList(ActionControlData.CREATOR);
        label = in.readString();
        order = in.readInt();
        botPostId = in.readString();
        style = in.readParcelable(BotPostActionStyle.class.getClassLoader());
    }

    public static final Creator<BotPostActionData> CREATOR = new Creator<BotPostActionData>() {
        @Override
        public BotPostActionData createFromParcel(Parcel in) {
            return new BotPostActionData(in);
        }

        @Override
        public BotPostActionData[] newArray(int size) {
            return new BotPostActionData[size];
        }
    };

    /**
     * Sorts ascending by order using Integer.compare. For example, an action with order 1 compared
     * with one of order 3 returns a negative value and sorts first. Equal orders return 0, so
     * their relative position is left to the sort algorithm.
     */
    @Override
    public int compareTo(BotPostActionData actionData) {
        return Integer.compare(this.order, actionData.order);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(isExternal);
        dest.writeString(setState);
        dest.writeString(selectedState);
        dest.writeString(responsePath);
        dest.writeString(normalState);
        dest.writeString(getState);
        dest.writeString(controlType);
        dest.writeTypedList(controlData);
        dest.writeTypedList(actionData);
        dest.writeString(label);
        dest.writeInt(order);
        dest.writeString(botPostId);
        // Passing flags through lets the nested style see the same write flags as this object.
        dest.writeParcelable(style, flags);
    }

    @Override
    public String toString() {
        return "BotPostActionData{" +
                "isExternal='" + isExternal + '\'' +
                ", setState='" + setState + '\'' +
                ", selectedState='" + selectedState + '\'' +
                ", responsePath='" + responsePath + '\'' +
                ", normalState='" + normalState + '\'' +
                ", getState='" + getState + '\'' +
                ", controlType='" + controlType + '\'' +
                ", controlData=" + controlData +
                ", actionData=" + actionData +
                ", label='" + label + '\'' +
                ", order=" + order +
                ", botPostId='" + botPostId + '\'' +
                ", style=" + style +
                '}';
    }
}
