/*
 * Holds a bot post's custom-data block: an orientation string, a list of BotPostInnerCustomData
 * entries and a post id. Jackson fills it from JSON, and as a Parcelable it is passed between
 * Android components. The parcel constructor must read the fields in exactly the order
 * writeToParcel writes them.
 */
package com.garrivik.milestone.spotbots.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Jackson skips JSON properties that have no matching member instead of failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BotPostCustomData implements Parcelable {

    String orientation;
    List<BotPostInnerCustomData> data;
    String botPostId;

    public BotPostCustomData() {
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public List<BotPostInnerCustomData> getData() {
        return data;
    }

    public void setData(List<BotPostInnerCustomData> data) {
        this.data = data;
    }

    public String getBotPostId() {
        return botPostId;
    }

    public void setBotPostId(String botPostId) {
        this.botPostId = botPostId;
    }

    @Override
    public String toString() {
        return "BotPostCustomData{" +
                "orientation='" + orientation + '\'' +
                ", data=" + data +
                ", botPostId='" + botPostId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orientation);
        // writeTypedList writes each entry through its own writeToParcel. A null list is recorded
        // as a marker, and createTypedArrayList turns it back into null.
        dest.writeTypedList(this.data);
        dest.writeString(this.botPostId);
    }

    /**
     * Reads orientation, data and botPostId in the order they were written; swapping any two reads
     * would shift every later field.
     */
    protected BotPostCustomData(Parcel in) {
        this.orientation = in.readString();
        this.data = in.createTypedArrayList(BotPostInnerCustomData.CREATOR);
        this.botPostId = in.readString();
    }

    public static final Creator<BotPostCustomData> CREATOR = new Creator<BotPostCustomData>() {
        @Override
        public BotPostCustomData createFromParcel(Parcel source) {
            return new BotPostCustomData(source);
        }

        @Override
        public BotPostCustomData[] newArray(int size) {
            return new BotPostCustomData[size];
        }
    };
}
