/*
 * Holds one selectable option of a control as a key and value, tagged with the bot post id. It is
 * the element type that BotPostControlData parcels as its options list. Its three strings are
 * written and read in the order key, value, botPostId.
 */
package com.garrivik.milestone.spotbots.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BotPostControlOptions implements Parcelable {
    String key;
    String value;
    String botPostId;

    public BotPostControlOptions() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getBotPostId() {
        return botPostId;
    }

    public void setBotPostId(String botPostId) {
        this.botPostId = botPostId;
    }

    /**
     * Reads must follow writeToParcel's order of key, value, botPostId. All three are strings, so
     * a swap would go unnoticed at runtime and show up only as wrong values.
     */
    protected BotPostControlOptions(Parcel in) {
        key = in.readString();
        value = in.readString();
        botPostId = in.readString();
    }

    public static final Creator<BotPostControlOptions> CREATOR = new Creator<BotPostControlOptions>() {
        @Override
        public BotPostControlOptions createFromParcel(Parcel in) {
            return new BotPostControlOptions(in);
        }

        @Override
        public BotPostControlOptions[] newArray(int size) {
            return new BotPostControlOptions[size];
        }
    };

    /**
     * String concatenation prints any null field here as the word null.
     */
    @Override
    public String toString() {
        return "BotPostControlOptions{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                ", botPostId='" + botPostId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
        dest.writeString(botPostId);
    }
}
