/*
 * Holds the post, channel, comment and chat strings, an options object and an int reaction for a
 * request, all filled through setters after the no-arg constructor. It can be passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor form a matched
 * pair, and CREATOR rebuilds instances from a Parcel.
 */
package com.garrivik.milestone.viewslikes.models.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrivik.milestone.models.request.LikeOptionRequest;

public class ViewsLikesRequest implements Parcelable {

    String _post;
    String _channel;
    LikeOptionRequest options;
    String _comment;
    /**
     * Stored and parcelled as a plain int, and nothing in this class limits its range.
     */
    int reaction;
    String _chat;

    public String get_chat() {
        return _chat;
    }

    public void set_chat(String _chat) {
        this._chat = _chat;
    }

    public int getReaction() {
        return reaction;
    }

    public void setReaction(int reaction) {
        this.reaction = reaction;
    }

    public String get_comment() {
        return _comment;
    }

    public void set_comment(String _comment) {
        this._comment = _comment;
    }


    /**
     * Leaves every reference field null and reaction at 0 until the setters fill them.
     */
    public ViewsLikesRequest() {
    }

    public String get_channel() {
        return _channel;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }

    public String get_post() {
        return _post;
    }

    public void set_post(String _post) {
        this._post = _post;
    }

    public LikeOptionRequest getOptions() {
        return options;
    }

    public void setOptions(LikeOptionRequest options) {
        this.options = options;
    }

    @Override
    public String toString() {
        return "ViewsLikesRequest{" +
                "_post='" + _post + '\'' +
                ", _channel='" + _channel + '\'' +
                ", options=" + options +
                ", _comment='" + _comment + '\'' +
                ", reaction='" + reaction + ", _chat='" + _chat
                + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in a fixed order that the Parcel constructor reads back one for one.
        // Adding, removing or reordering a field here without the same change there shifts every
        // later read.
        dest.writeString(this._post);
        dest.writeString(this._channel);
        // writeParcelable also records the class of options. A null options is written as a null
        // marker and reads back as null.
        dest.writeParcelable(this.options, flags);
        dest.writeString(this._comment);
        dest.writeInt(this.reaction);
        dest.writeString(this._chat);
    }

    protected ViewsLikesRequest(Parcel in) {
        this._post = in.readString();
        this._channel = in.readString();
        // LikeOptionRequest's class loader lets the parcel find that class when it rebuilds
        // options.
        this.options = in.readParcelable(LikeOptionRequest.class.getClassLoader());
        this._comment = in.readString();
        this.reaction = in.readInt();
        this._chat = in.readString();
    }

    /**
     * Android uses this creator to build single instances and arrays when unparcelling.
     */
    public static final Parcelable.Creator<ViewsLikesRequest> CREATOR = new Parcelable.Creator<ViewsLikesRequest>() {
        @Override
        public ViewsLikesRequest createFromParcel(Parcel source) {
            return new ViewsLikesRequest(source);
        }

        @Override
        public ViewsLikesRequest[] newArray(int size) {
            return new ViewsLikesRequest[size];
        }
    };
}
