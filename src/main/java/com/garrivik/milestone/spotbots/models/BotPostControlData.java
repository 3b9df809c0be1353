/*
 * Models the input control shown on a bot post. It holds text and a label, a row count, a list of
 * BotPostControlOptions choices, and the selected key and value. It also holds upload and delete
 * URLs with an upload key, the owning post id and an optional Style. Unknown JSON keys are
 * ignored. As a Parcelable its write and read sequences match each other but not the order in
 * which the fields are declared, so any change must edit writeToParcel and the parcel constructor
 * together.
 */
package com.garrivik.milestone.spotbots.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BotPostControlData implements Parcelable {

    String text;
    String label;
    /**
     * This row count is a plain int and is 0 when the JSON leaves it out.
     */
    int noOfRows;

    /**
     * Choices are parceled as a typed list through BotPostControlOptions.CREATOR, and a null list
     * round-trips as null.
     */
    List<BotPostControlOptions> options;

    String botPostId;
    String uploadUrl;
    String selectedVal;
    String selectedKey;

    public String getDeleteUrl() {
        return deleteUrl;
    }

    public void setDeleteUrl(String deleteUrl) {
        this.deleteUrl = deleteUrl;
    }

    /**
     * This field is declared among the accessors but is parceled after uploadUrl and before
     * uploadKey.
     */
    String deleteUrl;

    public String getSelectedKey() {
        return selectedKey;
    }

    public void setSelectedKey(String selectedKey) {
        this.selectedKey = selectedKey;
    }

    @Override
    public String toString() {
        return "BotPostControlData{" +
                "text='" + text + '\'' +
                ", label='" + label + '\'' +
                ", noOfRows=" + noOfRows +
                ", options=" + options +
                ", botPostId='" + botPostId + '\'' +
                ", uploadUrl='" + uploadUrl + '\'' +
                ", selectedVal='" + selectedVal + '\'' +
                ", selectedKey='" + selectedKey + '\'' +
                ", deleteUrl='" + deleteUrl + '\'' +
                ", uploadKey='" + uploadKey + '\'' +
                ", style=" + style +
                '}';
    }

    public String getSelectedVal() {
        return selectedVal;
    }

    public String getUploadKey() {
        return uploadKey;
    }

    public void setUploadKey(String uploadKey) {
        this.uploadKey = uploadKey;
    }

    public void setSelectedVal(String selectedVal) {
        this.selectedVal = selectedVal;
    }

    /**
     * This field is parceled just before botPostId, not where it is declared.
     */
    String uploadKey;


    /**
     * The serialized name equals the field name, so Gson maps the JSON key style here as it would
     * without it.
     */
    @SerializedName("style")
    Style style;

    public BotPostControlData() {
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    /**
     * The read sequence is text, label, noOfRows, options, selectedVal, selectedKey, uploadUrl,
     * deleteUrl, uploadKey, botPostId, style, which differs from the declaration order. Since most
     * of these are strings, a mismatch with writeToParcel would not throw; it would put values
     * into the wrong fields.
     */
    protected BotPostControlData(Parcel in) {
        text = in.readString();
        label = in.readString();
        noOfRows = in.readInt();
        options = in.createTypedArrayList(BotPostControlOptions.CREATOR);
        selectedVal = in.readString();
        selectedKey = in.readString();
        uploadUrl = in.readString();
        deleteUrl = in.readString();
        uploadKey = in.readString();
        botPostId = in.readString();


        style = in.readParcelable(Style.class.getClassLoader());

    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getNoOfRows() {
        return noOfRows;
    }

    public void setNoOfRows(int noOfRows) {
        this.noOfRows = noOfRows;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<BotPostControlOptions> getOptions() {
        return options;
    }

    public void setOptions(List<BotPostControlOptions> options) {
        this.options = options;
    }

    public String getBotPostId() {
        return botPostId;
    }

    public void setBotPostId(String botPostId) {
        this.botPostId = botPostId;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(label);
        dest.writeInt(noOfRows);
        dest.writeTypedList(options);
        dest.writeString(selectedVal);
        dest.writeString(selectedKey);
        dest.writeString(uploadUrl);
        dest.writeString(deleteUrl);
        dest.writeString(uploadKey);
        dest.writeString(botPostId);
        // The style goes last, after botPostId, matching the final read in the parcel constructor.
        dest.writeParcelable(style, flags);
    }

    public static final Creator<BotPostControlData> CREATOR = new Creator<BotPostControlData>() {
        @Override
        public BotPostControlData createFromParcel(Parcel in) {
            return new BotPostControlData(in);
        }

        @Override
        public BotPostControlData[] newArray(int size) {
            return new BotPostControlData[size];
        }
    };
}
