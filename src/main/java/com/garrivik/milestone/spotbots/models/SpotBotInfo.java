/*
 * Records one bot attached to a channel: record and bot identifiers, a deleted flag and a
 * botSelected flag. It is carried between Android components as a Parcelable. Unlike the bot post
 * models it has no Jackson annotation, and its fields are private and exposed through getters and
 * setters.
 */
package com.garrivik.milestone.spotbots.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SpotBotInfo implements Parcelable {

    private String _id;
    private BotInfo _bot;
    private String channelId;
    private boolean deleted;
    private String _v;
    /**
     * botSelected is written to the parcel too, so its value survives a parcel round trip along
     * with the other fields.
     */
    private boolean botSelected;

    public SpotBotInfo() {
    }

    public boolean isBotSelected() {
        return botSelected;
    }

    public void setBotSelected(boolean botSelected) {
        this.botSelected = botSelected;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public BotInfo get_bot() {
        return _bot;
    }

    public void set_bot(BotInfo _bot) {
        this._bot = _bot;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String get_v() {
        return _v;
    }

    public void set_v(String _v) {
        this._v = _v;
    }

    @Override
    public String toString() {
        return "SpotBotInfo{" +
                "_id='" + _id + '\'' +
                ", _bot=" + _bot +
                ", channelId='" + channelId + '\'' +
                ", deleted=" + deleted +
                ", _v='" + _v + '\'' +
                ", botSelected=" + botSelected +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        // The nested BotInfo is written with its class name; a null _bot is read back as null
        // using BotInfo's class loader.
        dest.writeParcelable(this._bot, flags);
        dest.writeString(this.channelId);
        // Each boolean is stored as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
        dest.writeString(this._v);
        dest.writeByte(this.botSelected ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in the write order: _id, _bot, channelId, deleted, _v, botSelected. The two flag bytes
     * sit at different positions, so reordering the reads would swap their meanings.
     */
    protected SpotBotInfo(Parcel in) {
        this._id = in.readString();
        this._bot = in.readParcelable(BotInfo.class.getClassLoader());
        this.channelId = in.readString();
        this.deleted = in.readByte() != 0;
        this._v = in.readString();
        this.botSelected = in.readByte() != 0;
    }

    public static final Creator<SpotBotInfo> CREATOR = new Creator<SpotBotInfo>() {
        @Override
        public SpotBotInfo createFromParcel(Parcel source) {
            return new SpotBotInfo(source);
        }

        @Override
        public SpotBotInfo[] newArray(int size) {
            return new SpotBotInfo[size];
        }
    };
}
