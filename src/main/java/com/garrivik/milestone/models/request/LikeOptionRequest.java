/*
 * Holds paging and sort options for a likes query and passes them between Android components as a
 * Parcelable. pageSize and pageNumber start at 0 and sortField at null until set. Parcel reading
 * and writing must keep the order pageSize, pageNumber, sortField.
 */
package com.garrivik.milestone.models.request;

import android.os.Parcel;
import android.os.Parcelable;

public class LikeOptionRequest implements Parcelable {


    public String getSortField() {
        return sortField;
    }

    public void setSortField(String sortField) {
        this.sortField = sortField;
    }

    String sortField;

    public LikeOptionRequest() {

    }

    /**
     * Reads in the order writeToParcel writes. Swapping the two int reads would silently exchange
     * page size and page number, for example turning size 20 and page 1 into size 1 and page 20.
     */
    protected LikeOptionRequest(Parcel in) {
        pageSize = in.readInt();
        pageNumber = in.readInt();
        sortField = in.readString();
    }

    public static final Creator<LikeOptionRequest> CREATOR = new Creator<LikeOptionRequest>() {
        @Override
        public LikeOptionRequest createFromParcel(Parcel in) {
            return new LikeOptionRequest(in);
        }

        @Override
        public LikeOptionRequest[] newArray(int size) {
            return new LikeOptionRequest[size];
        }
    };

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    int pageSize;

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    int pageNumber;

    @Override
    public String toString() {
        return "LikeOptionRequest{" +
                "pageSize=" + pageSize +
                ", pageNumber=" + pageNumber +
                ", sortField='" + sortField + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pageSize);
        dest.writeInt(pageNumber);
        dest.writeString(sortField);
    }
}
