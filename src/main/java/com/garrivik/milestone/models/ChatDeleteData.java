/*
 * Holds the counts and identifiers returned for a chat deletion and carries them between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel must handle fields in the
 * same sequence: three ints, the user string, three string lists, then the text. A new field
 * therefore has to be added at the same position in both. The CREATOR is what the platform uses to
 * rebuild instances from a Parcel.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChatDeleteData implements Parcelable {
    private int n;
    private int nModified;
    private int ok;
    private String _user = "";
    private String text = "";
    private List<String> _targetUsers;
    private List<String> _targetGroups;
    private List<String> _ids;

    public ChatDeleteData() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A list written as null comes back as null
     * rather than empty. The empty-string defaults are replaced by whatever string was written,
     * null included.
     */
    protected ChatDeleteData(Parcel in) {
        n = in.readInt();
        nModified = in.readInt();
        ok = in.readInt();
        _user = in.readString();
        _targetUsers = in.createStringArrayList();
        _targetGroups = in.createStringArrayList();
        _ids = in.createStringArrayList();
        text = in.readString();
    }

    public int getN() {
        return n;
    }

    public void setN(int n) {
        this.n = n;
    }

    public int getnModified() {
        return nModified;
    }

    public void setnModified(int nModified) {
        this.nModified = nModified;
    }

    public int getOk() {
        return ok;
    }

    public void setOk(int ok) {
        this.ok = ok;
    }

    public String get_user() {
        return _user;
    }

    public void set_user(String _user) {
        this._user = _user;
    }

    public List<String> get_ids() {
        return _ids;
    }

    public void set_ids(List<String> _ids) {
        this._ids = _ids;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<String> get_targetUsers() {
        return _targetUsers;
    }

    public void set_targetUsers(List<String> _targetUsers) {
        this._targetUsers = _targetUsers;
    }

    public List<String> get_targetGroups() {
        return _targetGroups;
    }

    public void set_targetGroups(List<String> _targetGroups) {
        this._targetGroups = _targetGroups;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(n);
        dest.writeInt(nModified);
        dest.writeInt(ok);
        dest.writeString(_user);
        dest.writeStringList(_targetUsers);
        dest.writeStringList(_targetGroups);
        dest.writeStringList(_ids);
        // Text is written last even though it is declared before the lists, and the Parcel
        // constructor reads it last to match.
        dest.writeString(text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChatDeleteData> CREATOR = new Creator<ChatDeleteData>() {
        @Override
        public ChatDeleteData createFromParcel(Parcel in) {
            return new ChatDeleteData(in);
        }

        @Override
        public ChatDeleteData[] newArray(int size) {
            return new ChatDeleteData[size];
        }
    };
}
