/*
 * Describes one control item of a bot post: display text, a type string and nested
 * BotPostControlData. Jackson populates it from JSON, and it is flattened into an Android Parcel
 * in a fixed field order.
 */
package com.garrivik.milestone.spotbots.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Extra JSON properties are ignored instead of raising an error during Jackson binding.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BotPostInnerControlData implements Parcelable {
    String text;
    String type;
    BotPostControlData controlData;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public BotPostControlData getControlData() {
        return controlData;
    }

    public void setControlData(BotPostControlData controlData) {
        this.controlData = controlData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeString(this.type);
        // The nested control data is written with its class name, so a null value survives the
        // round trip as null.
        dest.writeParcelable(this.controlData, flags);
    }

    public BotPostInnerControlData() {
    }

    /**
     * Reads text, type, then controlData, the same order writeToParcel used; any change to one
     * method needs the same change in the other.
     */
    protected BotPostInnerControlData(Parcel in) {
        this.text = in.readString();
        this.type = in.readString();
        this.controlData = in.readParcelable(BotPostControlData.class.getClassLoader());
    }

    public static final Parcelable.Creator<BotPostInnerControlData> CREATOR = new Parcelable.Creator<BotPostInnerControlData>() {
        @Override
        public BotPostInnerControlData createFromParcel(Parcel source) {
            return new BotPostInnerControlData(source);
        }

        @Override
        public BotPostInnerControlData[] newArray(int size) {
            return new BotPostInnerControlData[size];
        }
    };

    @Override
    public String toString() {
        return "BotPostInnerControlData{" +
                "text='" + text + '\'' +
                ", type='" + type + '\'' +
                ", controlData=" + controlData +
                '}';
    }
}
