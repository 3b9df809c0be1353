/*
 * Read-only holder for a storage key and the signed URLs returned with it; Gson fills it from JSON
 * through the SerializedName names, and instances compare by value. The no-arg constructor sets
 * every field to empty, and Gson uses that constructor. A key absent from the JSON therefore stays
 * empty, while an explicit JSON null replaces it.
 */
package com.garrivik.milestone.models;

import com.google.gson.annotations.SerializedName;
import com.garrivik.milestone.logger.LogField;

import java.util.Objects;

public class SignedUrl {

    @SerializedName("key")
    @LogField
    private String key;

    @SerializedName("signedUrl")
    private String signedUrl;

    @SerializedName("getSignedUrl")
    private String getSignedUrl;

    @SerializedName("putSignedUrl")
    private String putSignedUrl;

    public SignedUrl() {
        key = "";
        signedUrl = "";
        getSignedUrl = "";
        putSignedUrl = "";
    }

    public String getGetSignedUrl() {
        return getSignedUrl;
    }

    public String getPutSignedUrl() {
        return putSignedUrl;
    }

    public String getKey() {
        return key;
    }

    public String getSignedUrl() {
        return signedUrl;
    }

    @Override
    public String toString() {
        return "SignedUrl{" +
                "key='" + key + '\'' +
                ", signedUrl='" + signedUrl + '\'' +
                ", getSignedUrl='" + getSignedUrl + '\'' +
                ", putSignedUrl='" + putSignedUrl + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain SignedUrl, and all four strings must match, nulls included.
        if (o == null || getClass() != o.getClass()) return false;

        SignedUrl signedUrl1 = (SignedUrl) o;

        return Objects.equals(key, signedUrl1.key)
                && Objects.equals(signedUrl, signedUrl1.signedUrl)
                && Objects.equals(getSignedUrl, signedUrl1.getSignedUrl)
                && Objects.equals(putSignedUrl, signedUrl1.putSignedUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, signedUrl, getSignedUrl, putSignedUrl);
    }
}
