/*
 * Parcels exactly like Style and adds no fields; its own CREATOR makes an unparcelled object come
 * back as a SelectedStyle.
 */
package com.garrivik.milestone.spotbots.models;

import android.os.Parcel;

/**
 * Style of a bot action once it is selected.
 */
public class SelectedStyle extends Style {

    public SelectedStyle() {
    }

    protected SelectedStyle(Parcel in) {
        // Reads size and weight as Style does.
        super(in);
    }

    public static final Creator<SelectedStyle> CREATOR = new Creator<SelectedStyle>() {
        @Override
        public SelectedStyle createFromParcel(Parcel in) {
            return new SelectedStyle(in);
        }

        @Override
        public SelectedStyle[] newArray(int size) {
            return new SelectedStyle[size];
        }
    };
}
