/*
 * Wraps a _channel string and a list of WebAppInfo entries for passing through a Parcel, and
 * exposes only the list. writeToParcel and the Parcel constructor handle _channel and then apps in
 * the same order, and the list is rebuilt with WebAppInfo.CREATOR.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrivik.milestone.core.webapps.model.WebAppInfo;

import java.util.List;

public class WebApps implements Parcelable {
    private String _channel;
    private List<WebAppInfo> apps;

    public List<WebAppInfo> getApps() {
        return apps;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._channel);
        dest.writeTypedList(this.apps);
    }

    public WebApps() {
    }

    protected WebApps(Parcel in) {
        this._channel = in.readString();
        // If apps was null when written, writeTypedList records that and createTypedArrayList
        // returns null, so getApps can return null.
        this.apps = in.createTypedArrayList(WebAppInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<WebApps> CREATOR = new Parcelable.Creator<WebApps>() {
        @Override
        public WebApps createFromParcel(Parcel source) {
            return new WebApps(source);
        }

        @Override
        public WebApps[] newArray(int size) {
            return new WebApps[size];
        }
    };
}
