/*
 * Maps a JSON object whose keys are the strings "0" through "4" onto five int counters through
 * Gson's SerializedName, and carries those counters across Parcel boundaries. The counters are
 * written and read in one fixed order, reaction0 first, so writeToParcel and the Parcel
 * constructor must change together.
 */
package com.garrivik.milestone.viewslikes.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Per-reaction counts, composed into class ReactionCount
 */
public class Reaction implements Parcelable {
    /**
     * Gson reads the value of key "0" into this field. If that key is absent from the JSON, the
     * field stays at the int default of 0.
     */
    @SerializedName("0")
    int reaction0;
    @SerializedName("1")
    int reaction1;
    @SerializedName("2")
    int reaction2;
    @SerializedName("3")
    int reaction3;
    @SerializedName("4")
    int reaction4;

    public int getReaction0() {
        return reaction0;
    }

    public void setReaction0(int reaction0) {
        this.reaction0 = reaction0;
    }

    public int getReaction1() {
        return reaction1;
    }

    public void setReaction1(int reaction1) {
        this.reaction1 = reaction1;
    }

    public int getReaction2() {
        return reaction2;
    }

    public void setReaction2(int reaction2) {
        this.reaction2 = reaction2;
    }

    public int getReaction3() {
        return reaction3;
    }

    @Override
    public String toString() {
        return "Reaction{" +
                "reaction0=" + reaction0 +
                ", reaction1=" + reaction1 +
                ", reaction2=" + reaction2 +
                ", reaction3=" + reaction3 +
                ", reaction4=" + reaction4 +
                '}';
    }

    public void setReaction3(int reaction3) {
        this.reaction3 = reaction3;
    }

    public int getReaction4() {
        return reaction4;
    }

    public void setReaction4(int reaction4) {
        this.reaction4 = reaction4;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Each count takes one untagged int slot, so only its position tells the reader which
        // counter it is.
        parcel.writeInt(reaction0);
        parcel.writeInt(reaction1);
        parcel.writeInt(reaction2);
        parcel.writeInt(reaction3);
        parcel.writeInt(reaction4);
    }

    /**
     * Reads the five ints in the order writeToParcel wrote them. For example, values 3, 0, 1, 0, 2
     * written for reaction0 to reaction4 come back into the same five fields.
     */
    protected Reaction(Parcel in) {
        reaction0 = in.readInt();
        reaction1 = in.readInt();
        reaction2 = in.readInt();
        reaction3 = in.readInt();
        reaction4 = in.readInt();
    }

    public static final Creator<Reaction> CREATOR = new Creator<Reaction>() {
        @Override
        public Reaction createFromParcel(Parcel in) {
            return new Reaction(in);
        }

        @Override
        public Reaction[] newArray(int size) {
            return new Reaction[size];
        }
    };
}
