/*
 * Carries an error code and message as returned by the server; it can be filled from JSON,
 * compared by value and passed through a Parcel. getDefaultError supplies a code-0 fallback for
 * when no cause is known. equals and hashCode both use code and message, so equal errors hash
 * alike and work as map keys or set entries.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;
import com.garrivik.milestone.logger.LogField;

import java.util.Objects;

/**
 * Error class for capturing the error info.
 * Error format
 * {
 * "msg":"Authentication failed",
 * "code":401
 * }
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SCError implements Parcelable {

    /**
     * Stays 0 unless a constructor, the setter or deserialization assigns it.
     */
    @LogField
    private int code;

    /**
     * Mapped to "msg" through annotation, otherwise server send "msg" and you need "message"
     */

    @SerializedName("msg")
    @LogField
    private String message;


    public SCError() {
        message = "";
    }

    /**
     * Reads code before message, the same order writeToParcel uses, and the value read replaces
     * the empty default.
     */
    protected SCError(Parcel in) {
        message = "";
        code = in.readInt();
        message = in.readString();
    }

    public SCError(int code, String message) {
        this.code = code;
        this.message = message;
    }


    /**
     * @return Default error
     */
    public static SCError getDefaultError() {
        SCError defaultError = new SCError();
        defaultError.code = 0;
        defaultError.message = "Cause for the error is unknown";
        return defaultError;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String errorMsg) {
        this.message = errorMsg;
    }

    @Override
    public boolean equals(Object obj) {
        // If the object is compared with itself then return true
        if (this == obj)
            return true;
        // instanceof also admits subclasses, and Objects.equals lets two null messages match, so
        // new SCError(401, null) equals another SCError(401, null).
        if (obj instanceof SCError) {
            SCError error = (SCError) obj;
            return this.code == error.code && Objects.equals(this.message, error.message);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
    }

    public static final Parcelable.Creator<SCError> CREATOR = new Parcelable.Creator<SCError>() {
        @Override
        public SCError createFromParcel(Parcel source) {
            return new SCError(source);
        }

        @Override
        public SCError[] newArray(int size) {
            return new SCError[size];
        }
    };
}
