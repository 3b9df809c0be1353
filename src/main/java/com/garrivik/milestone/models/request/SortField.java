/*
 * Holds three nullable Integer sort fields and makes them Parcelable so they can pass between
 * Android components. Each value goes into the parcel as an int, with null written as 99, in the
 * fixed order sticky, createdAt, modifiedAt. The Parcel constructor reads them back in that same
 * order.
 */
package com.garrivik.milestone.models.request;

import android.os.Parcel;
import android.os.Parcelable;

public class SortField implements Parcelable {
    Integer createdAt;
    Integer  modifiedAt;
    Integer sticky;

    /**
     * Reads must follow writeToParcel's order exactly; reading createdAt before sticky would swap
     * their values. For example, a parcel holding 99, 5, 7 gives sticky null, createdAt 5 and
     * modifiedAt 7.
     */
    protected SortField(Parcel in) {
        sticky = in.readInt();
        if(sticky==99) {
            sticky = null;
        }
        // 99 marks a null value in the parcel
        createdAt = in.readInt();
        if(createdAt==99) {
            createdAt = null;
        }
        modifiedAt = in.readInt();
        if(modifiedAt==99) {
            modifiedAt = null;
        }
    }

    public SortField() {
    }

    public Integer getSticky() {
        return sticky;
    }

    public void setSticky(Integer sticky) {
        this.sticky = sticky;
    }

    public Integer getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Integer createdAt) {
        this.createdAt = createdAt;
    }

    public Integer getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(Integer modifiedAt) {
        this.modifiedAt = modifiedAt;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The null check comes first because writeInt takes an int, and unboxing a null Integer
        // throws NullPointerException.
        if(sticky==null)
        {
            parcel.writeInt(99);
        }else
            parcel.writeInt(sticky);
        if(createdAt==null)
        {
            parcel.writeInt(99);
        }else
            parcel.writeInt(createdAt);
        if(modifiedAt==null)
        {
            parcel.writeInt(99);
        }else
            parcel.writeInt(modifiedAt);
    }

    /**
     * Android uses CREATOR to rebuild a SortField from a parcel and to make typed arrays of it.
     */
    public static final Creator<SortField> CREATOR = new Creator<SortField>() {
        @Override
        public SortField createFromParcel(Parcel in) {
            return new SortField(in);
        }

        @Override
        public SortField[] newArray(int size) {
            return new SortField[size];
        }
    };
}
