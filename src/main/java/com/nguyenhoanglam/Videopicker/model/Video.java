/*
 * Adds a length in milliseconds to Asset and extends its parcel format: the parent's fields are
 * written and read first, then the duration as one long.
 */
package com.nguyenhoanglam.Videopicker.model;

import android.net.Uri;
import android.os.Parcel;

import com.nguyenhoanglam.imagepicker.model.Asset;

/**
 * A picked video, with its length in milliseconds.
 */
public class Video extends Asset {

    private final long duration;

    public Video(long id, String name, String path, Uri uri, long duration) {
        super(id, name, path, uri);
        this.duration = duration;
    }

    protected Video(Parcel in) {
        super(in);
        // Reads the duration only after super(in) has consumed the Asset fields, the same order
        // writeToParcel uses; changing the order on one side alone would misread every field.
        duration = in.readLong();
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(duration);
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
