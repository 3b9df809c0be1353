/*
 * Parcels exactly like Style and adds no fields; its own CREATOR makes an unparcelled object come
 * back as a NormalStyle.
 */
package com.garrivik.milestone.spotbots.models;

import android.os.Parcel;

/**
 * Style of a bot action in its normal state.
 */
public class NormalStyle extends Style {

    public NormalStyle() {
    }

    protected NormalStyle(Parcel in) {
        // Reads size and weight as Style does.
        super(in);
    }

    public static final Creator<NormalStyle> CREATOR = new Creator<NormalStyle>() {
        @Override
        public NormalStyle createFromParcel(Parcel in) {
            return new NormalStyle(in);
        }

        @Override
        public NormalStyle[] newArray(int size) {
            return new NormalStyle[size];
        }
    };
}
