/*
 * Holds one key/value pair tagged with the id and type of the bot post it belongs to, and moves it
 * between Android components as a Parcelable. The parcel constructor reads the four strings in
 * exactly the order writeToParcel writes them. CREATOR is what Parcel uses to rebuild instances,
 * including inside the typed lists of BotPostActionData.
 */
package com.garrivik.milestone.spotbots.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ActionControlData implements Parcelable {

    /**
     * Key value pair
     */
    String key;
    String value;


    String botPostId;
    String botPostType;

    @Override
    public String toString() {
        return "ActionControlData{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                ", botPostId='" + botPostId + '\'' +
                ", botPostType='" + botPostType + '\'' +
                '}';
    }

    /**
     * Fields must be read in the same order writeToParcel writes them. All four are strings, so
     * swapping two reads would not fail at runtime; it would quietly put one value in the other's
     * field.
     */
    protected ActionControlData(Parcel in) {
        key = in.readString();
        value = in.readString();
        botPostId = in.readString();
        botPostType = in.readString();
    }

    public static final Creator<ActionControlData> CREATOR = new Creator<ActionControlData>() {
        @Override
        public ActionControlData createFromParcel(Parcel in) {
            return new ActionControlData(in);
        }

        @Override
        public ActionControlData[] newArray(int size) {
            return new ActionControlData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
        dest.writeString(botPostId);
        dest.writeString(botPostType);
    }
}
