/*
 * Models one bot post: its name, id, category, icon, layout type, a post id and a list of
 * BotPostData entries, with bean getters and setters for JSON mapping. Unknown JSON properties are
 * skipped rather than rejected. As a Parcelable it flattens the strings and the data list in one
 * fixed sequence and rebuilds them in the same sequence. Each list element is handed to
 * BotPostData.CREATOR.
 */
package com.garrivik.milestone.spotbots.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BotPost implements Parcelable {
    String name;
    String id;
    String Category;
    String icon;
    String layoutType;
    List<BotPostData> data;
    String postId;

    public BotPost() {
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Exposes the id field under the accessor name get_id; set_id writes the same field.
     */
    public String get_id() {
        return id;
    }

    public void set_id(String _id) {
        this.id = _id;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(String layoutType) {
        this.layoutType = layoutType;
    }

    public List<BotPostData> getData() {
        return data;
    }

    public void setData(List<BotPostData> data) {
        this.data = data;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    /**
     * The order of reads mirrors writeToParcel. The data list sits between layoutType and postId,
     * so moving it on only one side would read postId from the wrong bytes. A null list written by
     * writeTypedList comes back here as null.
     */
    protected BotPost(Parcel in) {
        name = in.readString();
        id = in.readString();
        Category = in.readString();
        icon = in.readString();
        layoutType = in.readString();
        data = in.createTypedArrayList(BotPostData.CREATOR);
        postId = in.readString();
    }

    public static final Creator<BotPost> CREATOR = new Creator<BotPost>() {
        @Override
        public BotPost createFromParcel(Parcel in) {
            return new BotPost(in);
        }

        @Override
        public BotPost[] newArray(int size) {
            return new BotPost[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(id);
        dest.writeString(Category);
        dest.writeString(icon);
        dest.writeString(layoutType);
        dest.writeTypedList(data);
        dest.writeString(postId);
    }

    @Override
    public String toString() {
        return "BotPost{" +
                "name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", Category='" + Category + '\'' +
                ", icon='" + icon + '\'' +
                ", layoutType='" + layoutType + '\'' +
                ", data=" + data +
                ", postId='" + postId + '\'' +
                '}';
    }
}
