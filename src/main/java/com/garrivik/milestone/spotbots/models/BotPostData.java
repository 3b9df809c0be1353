/*
 * Wraps one bot post: a list of BotPostContent, an optional BotPostCustomData, a BotPostActions
 * object and the post id. Jackson fills it from JSON, and as a Parcelable it crosses Android
 * component boundaries. Nested objects are written and rebuilt by their own writeToParcel and
 * CREATOR.
 */
package com.garrivik.milestone.spotbots.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Lets Jackson skip JSON fields that have no matching property instead of throwing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BotPostData implements Parcelable {

    List<BotPostContent> content;
    BotPostCustomData customData;
    BotPostActions actions;
    String botPostId;

    public BotPostData() {
    }

    public List<BotPostContent> getContent() {
        return content;
    }

    public void setContent(List<BotPostContent> content) {
        this.content = content;
    }

    public BotPostCustomData getCustomData() {
        return customData;
    }

    public void setCustomData(BotPostCustomData customData) {
        this.customData = customData;
    }

    public BotPostActions getActions() {
        return actions;
    }

    public void setActions(BotPostActions actions) {
        this.actions = actions;
    }

    public String getBotPostId() {
        return botPostId;
    }

    public void setBotPostId(String botPostId) {
        this.botPostId = botPostId;
    }

    @Override
    public String toString() {
        return "BotPostData{" +
                "content=" + content +
                ", customData=" + customData +
                ", actions=" + actions +
                ", botPostId='" + botPostId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.content);
        // writeParcelable stores the class name before the object, so a null customData or actions
        // is written as a null name and read back as null.
        dest.writeParcelable(this.customData, flags);
        dest.writeParcelable(this.actions, flags);
        dest.writeString(this.botPostId);
    }

    /**
     * Must mirror writeToParcel field for field. The class loaders of the nested types are passed
     * so readParcelable can resolve the class names written earlier.
     */
    protected BotPostData(Parcel in) {
        this.content = in.createTypedArrayList(BotPostContent.CREATOR);
        this.customData = in.readParcelable(BotPostCustomData.class.getClassLoader());
        this.actions = in.readParcelable(BotPostActions.class.getClassLoader());
        this.botPostId = in.readString();
    }

    public static final Creator<BotPostData> CREATOR = new Creator<BotPostData>() {
        @Override
        public BotPostData createFromParcel(Parcel source) {
            return new BotPostData(source);
        }

        @Override
        public BotPostData[] newArray(int size) {
            return new BotPostData[size];
        }
    };
}
