/*
 * Holds a token and a preview URL with bean getters and setters, and parcels them as two strings
 * in a fixed order.
 */
package com.garrivik.milestone.spotbots.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BotAttachmentResponse implements Parcelable {
    private String token;
    private String previewUrl;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    /**
     * Reads token first, then previewUrl, matching writeToParcel. A null string that was written
     * is read back as null.
     */
    public BotAttachmentResponse(Parcel in) {
        this.token = in.readString();
        this.previewUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(token);
        parcel.writeString(previewUrl);
    }

    /**
     * Parcel looks this up to rebuild the type, both for single objects and, through newArray, for
     * typed arrays.
     */
    public static Parcelable.Creator<BotAttachmentResponse> CREATOR = new Parcelable.Creator<BotAttachmentResponse>() {

        @Override
        public BotAttachmentResponse createFromParcel(Parcel in) {
            return new BotAttachmentResponse(in);
        }

        @Override
        public BotAttachmentResponse[] newArray(int size) {
            return new BotAttachmentResponse[size];
        }
    };
}
