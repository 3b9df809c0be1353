/*
 * Groups the style for an action's normal, selected and response states, read from JSON keys of
 * the same names. As a Parcelable it writes the three nested styles in the order normal, selected,
 * response. The parcel constructor reads them back in that same order, and any of the three may be
 * null on both sides.
 */
package com.garrivik.milestone.spotbots.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BotPostActionStyle implements Parcelable {

    @SerializedName("normal")
    NormalStyle normal;

    @SerializedName("selected")
    SelectedStyle selected;

    @SerializedName("response")
    SelectedStyle response;

    public NormalStyle getNormal() {
        return normal;
    }

    public void setNormal(NormalStyle normal) {
        this.normal = normal;
    }

    public SelectedStyle getSelected() {
        return selected;
    }

    public void setSelected(SelectedStyle selected) {
        this.selected = selected;
    }

    public SelectedStyle getResponse() {
        return response;
    }

    public void setResponse(SelectedStyle response) {
        this.response = response;
    }

    public BotPostActionStyle() {
    }

    /**
     * Each readParcelable is given a class loader so the nested type's CREATOR can be resolved.
     * The three reads must stay in the order writeToParcel used, because each nested parcelable's
     * data follows the previous one directly.
     */
    protected BotPostActionStyle(Parcel in) {
        normal = in.readParcelable(NormalStyle.class.getClassLoader());
        selected = in.readParcelable(SelectedStyle.class.getClassLoader());
        response = in.readParcelable(ResponseStyle.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(normal, flags);
        dest.writeParcelable(selected, flags);
        dest.writeParcelable(response, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BotPostActionStyle> CREATOR = new Creator<BotPostActionStyle>() {
        @Override
        public BotPostActionStyle createFromParcel(Parcel in) {
            return new BotPostActionStyle(in);
        }

        @Override
        public BotPostActionStyle[] newArray(int size) {
            return new BotPostActionStyle[size];
        }
    };
}
