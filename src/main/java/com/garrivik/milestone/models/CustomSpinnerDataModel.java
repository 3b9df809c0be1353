/*
 * Pairs a BotPostControlOptions value with a selected flag and sends both through a Parcel. The
 * data object goes first, written with writeParcelable so a null survives as null. The flag
 * follows as one byte.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrivik.milestone.spotbots.models.BotPostControlOptions;

public class CustomSpinnerDataModel implements Parcelable {

    BotPostControlOptions data;

    boolean selected;

    public CustomSpinnerDataModel() {
    }

    public BotPostControlOptions getData() {
        return data;
    }

    public void setData(BotPostControlOptions data) {
        this.data = data;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.data, flags);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected CustomSpinnerDataModel(Parcel in) {
        // Passes the class loader of BotPostControlOptions so readParcelable can resolve that
        // type. This read must stay before the flag byte to match writeToParcel.
        this.data = in.readParcelable(BotPostControlOptions.class.getClassLoader());
        this.selected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CustomSpinnerDataModel> CREATOR = new Parcelable.Creator<CustomSpinnerDataModel>() {
        @Override
        public CustomSpinnerDataModel createFromParcel(Parcel source) {
            return new CustomSpinnerDataModel(source);
        }

        @Override
        public CustomSpinnerDataModel[] newArray(int size) {
            return new CustomSpinnerDataModel[size];
        }
    };
}
