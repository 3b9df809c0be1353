/*
 * Pairs an intent with the ResolveInfo of the activity that answers it, and makes the pair
 * parcelable by writing the intent and then the ResolveInfo.
 */
package com.nguyenhoanglam.imagepicker.model;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An app offered by the app chooser: the intent to start and the activity that handles it.
 */
public class App implements Parcelable {

    public final Intent intent;
    public final ResolveInfo resolveInfo;

    public App(Intent intent, ResolveInfo resolveInfo) {
        this.intent = intent;
        this.resolveInfo = resolveInfo;
    }

    protected App(Parcel in) {
        // Reads in the order writeToParcel wrote, each value with its own class's loader so the
        // nested Parcelable type can be found; a field written as null reads back as null.
        intent = in.readParcelable(Intent.class.getClassLoader());
        resolveInfo = in.readParcelable(ResolveInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(intent, flags);
        dest.writeParcelable(resolveInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<App> CREATOR = new Creator<App>() {
        @Override
        public App createFromParcel(Parcel in) {
            return new App(in);
        }

        @Override
        public App[] newArray(int size) {
            return new App[size];
        }
    };
}
