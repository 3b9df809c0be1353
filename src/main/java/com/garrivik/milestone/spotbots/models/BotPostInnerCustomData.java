/*
 * Models one field of a bot post's custom data: a labelled value with a sort order and a type, an
 * optional required flag and error message, an attached file, a style and a server response
 * string. Instances are parsed from JSON and sorted by order through compareTo. They move between
 * Android components as Parcelables, and the parcel constructor reads the thirteen fields in the
 * same sequence writeToParcel writes them.
 */
package com.garrivik.milestone.spotbots.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;
import com.garrivik.milestone.models.Attachment;

/**
 * Jackson drops JSON properties that have no matching member instead of throwing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BotPostInnerCustomData implements Parcelable, Comparable<BotPostInnerCustomData> {

    String key;
    String label;
    /**
     * A primitive, so an absent value defaults to 0; compareTo sorts on it.
     */
    int order;
    String type;
    String value;
    BotPostControlData controlData;
    String botPostId;
    String labelText;

    String serverResponseData;

    @SerializedName("fileAttachment")
    Attachment attachment;

    /**
     * Boxed so it can stay null when the flag is absent, which a primitive boolean could not
     * express.
     */
    Boolean required;
    String r_err_msg;

    @SerializedName("style")
    Style style;

    public String getServerResponseData() {
        return serverResponseData;
    }

    public void setServerResponseData(String serverResponseData) {
        this.serverResponseData = serverResponseData;
    }

    public Attachment getAttachment() {
        return attachment;
    }

    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public String getR_err_msg() {
        return r_err_msg;
    }

    public void setR_err_msg(String r_err_msg) {
        this.r_err_msg = r_err_msg;
    }

    public BotPostInnerCustomData() {
}

    public Boolean getRequired() {
        return required;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public BotPostControlData getControlData() {
        return controlData;
    }

    public void setControlData(BotPostControlData controlData) {
        this.controlData = controlData;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getBotPostId() {
        return botPostId;
    }

    public void setBotPostId(String botPostId) {
        this.botPostId = botPostId;
    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    @Override
    public String toString() {
        return "BotPostInnerCustomData{" +
                "key='" + key + '\'' +
                ", label='" + label + '\'' +
                ", order=" + order +
                ", type='" + type + '\'' +
                ", value='" + value + '\'' +
                ", controlData=" + controlData +
                ", botPostId='" + botPostId + '\'' +
                ", labelText='" + labelText + '\'' +
                ", serverResponseData='" + serverResponseData + '\'' +
                ", attachment=" + attachment +
                ", required=" + required +
                ", r_err_msg='" + r_err_msg + '\'' +
                ", style=" + style +
                '}';
    }

    /**
     * Sorts entries in ascending order. With this.order 2 and o.order 5 the result is -3, so this
     * entry comes first; equal orders return 0, and there is no further tie-break.
     */
    @Override
    public int compareTo(BotPostInnerCustomData o) {
        return this.order - o.order;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.label);
        dest.writeInt(this.order);
        dest.writeString(this.type);
        dest.writeString(this.value);
        // controlData, attachment and style are each written with their class name, so null values
        // come back as null.
        dest.writeParcelable(this.controlData, flags);
        dest.writeString(this.botPostId);
        dest.writeString(this.labelText);
        dest.writeString(this.serverResponseData);
        dest.writeParcelable(this.attachment, flags);
        // writeValue tags the boxed Boolean with its type, so null, true and false all round-trip;
        // readValue below returns the matching object.
        dest.writeValue(this.required);
        dest.writeString(this.r_err_msg);
        dest.writeParcelable(this.style, flags);
    }

    /**
     * Reads each field in the exact order writeToParcel wrote it. Adding a field means inserting
     * its write and its read at the same position in both methods.
     */
    protected BotPostInnerCustomData(Parcel in) {
        this.key = in.readString();
        this.label = in.readString();
        this.order = in.readInt();
        this.type = in.readString();
        this.value = in.readString();
        this.controlData = in.readParcelable(BotPostControlData.class.getClassLoader());
        this.botPostId = in.readString();
        this.labelText = in.readString();
        this.serverResponseData = in.readString();
        this.attachment = in.readParcelable(Attachment.class.getClassLoader());
        // The cast is needed because readValue returns Object.
        this.required= (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.r_err_msg= in.readString();
        this.style = in.readParcelable(Style.class.getClassLoader());
    }

    public static final Parcelable.Creator<BotPostInnerCustomData> CREATOR = new Parcelable.Creator<BotPostInnerCustomData>() {
        @Override
        public BotPostInnerCustomData createFromParcel(Parcel source) {
            return new BotPostInnerCustomData(source);
        }

        @Override
        public BotPostInnerCustomData[] newArray(int size) {
            return new BotPostInnerCustomData[size];
        }
    };
}
