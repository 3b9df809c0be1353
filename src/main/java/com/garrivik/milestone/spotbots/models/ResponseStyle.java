/*
 * Parcels exactly like Style and adds no fields; its own CREATOR makes an unparcelled object come
 * back as a ResponseStyle.
 */
package com.garrivik.milestone.spotbots.models;

import android.os.Parcel;

/**
 * Style of a bot action shown in a response.
 */
public class ResponseStyle extends Style {

    public ResponseStyle() {
    }

    protected ResponseStyle(Parcel in) {
        // Reads size and weight as Style does.
        super(in);
    }

    public static final Creator<ResponseStyle> CREATOR = new Creator<ResponseStyle>() {
        @Override
        public ResponseStyle createFromParcel(Parcel in) {
            return new ResponseStyle(in);
        }

        @Override
        public ResponseStyle[] newArray(int size) {
            return new ResponseStyle[size];
        }
    };
}
