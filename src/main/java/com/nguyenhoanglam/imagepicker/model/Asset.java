/*
 * Models one picked media item that can travel in Parcels and Intents. The parcel layout is id,
 * name, path, then URI, and subclasses append their own fields after it. Identity is the id alone,
 * within one concrete class.
 */
package com.nguyenhoanglam.imagepicker.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked image: its media store id, name, file path and content URI. Videos are {@link
 * com.nguyenhoanglam.Videopicker.model.Video}.
 */
public class Asset implements Parcelable {

    private final long id;
    private final String name;
    private final String path;
    private final Uri uri;

    public Asset(long id, String name, String path, Uri uri) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.uri = uri;
    }

    protected Asset(Parcel in) {
        id = in.readLong();
        name = in.readString();
        path = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeParcelable(uri, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Assets are the same when they are the same media store entry
    @Override
    public boolean equals(Object o) {
        // Equal only when the ids match and both objects share a runtime class. A Video and an
        // Asset with id 42 are not equal, but two Videos with id 42 and different durations are
        // equal, and so are two photos from CameraActivity, which all carry id 0.
        return o instanceof Asset && ((Asset) o).id == id && ((Asset) o).getClass() == getClass();
    }

    @Override
    public int hashCode() {
        // Uses only the id, which is enough for equals, because objects that are equal always
        // share an id.
        return Long.hashCode(id);
    }

    public static final Creator<Asset> CREATOR = new Creator<Asset>() {
        @Override
        public Asset createFromParcel(Parcel in) {
            return new Asset(in);
        }

        @Override
        public Asset[] newArray(int size) {
            return new Asset[size];
        }
    };
}
