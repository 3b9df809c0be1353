/*
 * Ties a Reaction set of counters to a post string and a channel string and makes the three
 * Parcelable. writeToParcel writes post, then channel, then the nested Reaction, and the Parcel
 * constructor reads them in that same order.
 */
package com.garrivik.milestone.viewslikes.models.response;

import android.os.Parcel;
import android.os.Parcelable;

public class ReactionCount implements Parcelable {

    public ReactionCount() {
    }

    /**
     * These empty-string defaults hold after the no-arg constructor. The Parcel constructor
     * overwrites them, so a null that was written reads back as null.
     */
    String _post = "";
    String _channel = "";
    //model reaction
    Reaction reactionsCount;

    public String get_post() {
        return _post;
    }

    public void set_post(String _post) {
        this._post = _post;
    }

    public String get_channel() {
        return _channel;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }

    public Reaction getReactionsCount() {
        return reactionsCount;
    }

    public void setReactionsCount(Reaction reactionsCount) {
        this.reactionsCount = reactionsCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._post);
        dest.writeString(this._channel);
        // A null reactionsCount is written as a null marker and reads back as null. Otherwise
        // Reaction's own writeToParcel supplies the five counts.
        dest.writeParcelable(this.reactionsCount, flags);
    }

    protected ReactionCount(Parcel in) {
        this._post = in.readString();
        this._channel = in.readString();
        this.reactionsCount = in.readParcelable(Reaction.class.getClassLoader());
    }

    @Override
    public String toString() {
        return "ReactionCount{" +
                "_post='" + _post + '\'' +
                ", _channel='" + _channel + '\'' +
                ", reactionsCount=" + reactionsCount +
                '}';
    }

    public static final Parcelable.Creator<ReactionCount> CREATOR = new Parcelable.Creator<ReactionCount>() {
        @Override
        public ReactionCount createFromParcel(Parcel source) {
            return new ReactionCount(source);
        }

        @Override
        public ReactionCount[] newArray(int size) {
            return new ReactionCount[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

}
