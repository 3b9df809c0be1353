/*
 * Holds an optional size and weight, parcelled as size then weight; the subclasses take this same
 * layout by calling the Parcel constructor.
 */
package com.garrivik.milestone.spotbots.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

/**
 * Text style of a bot post element: its size in sp and its weight (BOLD, ITALIC or normal). Either
 * may be absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Style implements Parcelable {

    /**
     * Boxed so that a missing size can stay null.
     */
    @SerializedName("size")
    Integer size;

    @SerializedName("weight")
    String weight;

    public Style() {
    }

    protected Style(Parcel in) {
        // readValue pairs with writeValue, which records null, so an absent size comes back null
        // rather than 0.
        size = (Integer) in.readValue(Integer.class.getClassLoader());
        weight = in.readString();
    }

    public Integer getSize() {
        return size;
    }

    public String getWeight() {
        return weight;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(size);
        // The order must match the Parcel constructor, which the subclasses use too.
        dest.writeString(weight);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Style> CREATOR = new Creator<Style>() {
        @Override
        public Style createFromParcel(Parcel in) {
            return new Style(in);
        }

        @Override
        public Style[] newArray(int size) {
            return new Style[size];
        }
    };
}
