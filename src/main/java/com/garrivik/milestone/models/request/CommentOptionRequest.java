/*
 * Paging options for comments: a page size, an optional page number and a start id. It can be read
 * from JSON by Jackson and passed across Android components as a Parcelable. A Parcel int cannot
 * be null, so an absent pageNumber is encoded as -1, and the getter applies the same rule.
 */
package com.garrivik.milestone.models.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@SuppressWarnings({"unused"})
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentOptionRequest implements Parcelable {

    public static final Creator<CommentOptionRequest> CREATOR = new Creator<CommentOptionRequest>() {
        @Override
        public CommentOptionRequest createFromParcel(Parcel source) {
            return new CommentOptionRequest(source);
        }

        @Override
        public CommentOptionRequest[] newArray(int size) {
            return new CommentOptionRequest[size];
        }
    };
    int pageSize;
    // Integer rather than int so that an unset page number can be told apart from page 0. It stays
    // null until setPageNumber is called.
    Integer pageNumber;
    String startId;

    public CommentOptionRequest() {
    }

    protected CommentOptionRequest(Parcel in) {
        this.pageSize = in.readInt();
        int tmpPageNumber = in.readInt();
        // -1 in the parcel means no page number. For example, a fresh object writes pageSize, then
        // -1, then startId, and reading those back restores pageNumber as null. An explicit page
        // number of -1 also comes back as null.
        this.pageNumber = tmpPageNumber == -1 ? null : tmpPageNumber;
        this.startId = in.readString();
    }

    public String getStartId() {
        return startId;
    }

    public void setStartId(String startId) {
        this.startId = startId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    // Never returns null: an unset page number reads as -1, matching the parcel encoding.
    public int getPageNumber() {
        return pageNumber == null ? -1 : pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    @Override
    public String toString() {
        return "CommentOptionRequest{" +
                "pageSize=" + pageSize +
                ", pageNumber=" + pageNumber +
                ", startId='" + startId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pageSize);
        // Uses the same -1 sentinel that the constructor decodes. The order pageSize, pageNumber,
        // startId must stay in step with that constructor.
        dest.writeInt(this.pageNumber == null ? -1 : this.pageNumber);
        dest.writeString(this.startId);
    }
}
