/*
 * Models one piece of content inside a bot post. It carries an id, URLs for a resource and its
 * thumbnail, a type, an attachment type and URL, and text with colour, weight, size and alignment.
 * It also holds the owning post id and an optional Style. Instances sort by order through
 * compareTo, which gives the sequence in which content is rendered. For Parcelable transport every
 * field, including two ints and the nested style, is written and read back in one fixed order.
 */
package com.garrivik.milestone.spotbots.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BotPostContent implements Parcelable, Comparable<BotPostContent> {

    /**
     * Bot post content id
     */
    String _id;
    /**
     * Thumbnail Url to load
     */
    String thumbnailUrl;
    /**
     * Resource Url
     */
    String url;

    /**
     * Type of the content
     */
    String type;
    /**
     * These hold a separate attachment type and URL next to type and url. All four are independent
     * strings, and none is derived from another.
     */
    String attachment_type;
    String attachment_url;
    /**
     * Includes the order in which content needs to be rendered
     */
    int order;

    String textContent;
    String color;
    String weight;
    /**
     * This is a plain int, so it stays 0 when the JSON leaves it out. The neighbouring weight and
     * text_align are strings and stay null instead.
     */
    int size;
    String text_align;
    String botPostId;

    /**
     * The name given matches the field, so Gson reads the JSON key style into it unchanged.
     */
    @SerializedName("style")
    Style style;

    public BotPostContent() {
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getText_align() {
        return text_align;
    }

    public void setText_align(String text_align) {
        this.text_align = text_align;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAttachment_type() {
        return attachment_type;
    }

    public void setAttachment_type(String attachment_type) {
        this.attachment_type = attachment_type;
    }

    public String getAttachment_url() {
        return attachment_url;
    }

    public void setAttachment_url(String attachment_url) {
        this.attachment_url = attachment_url;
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

    /**
     * Reads in writeToParcel order: six strings, order, textContent, color, weight, size,
     * text_align, botPostId and finally the nested style. Because order and size are both ints,
     * swapping their positions on only one side would not fail; it would exchange the two values.
     */
    protected BotPostContent(Parcel in) {
        _id = in.readString();
        thumbnailUrl = in.readString();
        url = in.readString();
        type = in.readString();
        attachment_type = in.readString();
        attachment_url = in.readString();
        order = in.readInt();
        textContent = in.readString();
        color = in.readString();
        weight = in.readString();
        size = in.readInt();
        text_align = in.readString();
        botPostId = in.readString();
        style = in.readParcelable(Style.class.getClassLoader());
    }

    public static final Creator<BotPostContent> CREATOR = new Creator<BotPostContent>() {
        @Override
        public BotPostContent createFromParcel(Parcel in) {
            return new BotPostContent(in);
        }

        @Override
        public BotPostContent[] newArray(int size) {
            return new BotPostContent[size];
        }
    };


    /**
     * Returns this order minus the other's order. For example, with orders 2 and 5 the result is
     * -3, so the item with order 2 sorts first. Equal orders give 0.
     */
    @Override
    public int compareTo(BotPostContent botPostContent) {
        int compareQuantity = this.order;
        return compareQuantity - botPostContent.order;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(thumbnailUrl);
        dest.writeString(url);
        dest.writeString(type);
        dest.writeString(attachment_type);
        dest.writeString(attachment_url);
        dest.writeInt(order);
        dest.writeString(textContent);
        dest.writeString(color);
        dest.writeString(weight);
        dest.writeInt(size);
        dest.writeString(text_align);
        dest.writeString(botPostId);
        // The style is written last, so the reader must read it only after all the scalar fields.
        dest.writeParcelable(style, flags);
    }

    @Override
    public String toString() {
        return "BotPostContent{" +
                "_id='" + _id + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", url='" + url + '\'' +
                ", type='" + type + '\'' +
                ", attachment_type='" + attachment_type + '\'' +
                ", attachment_url='" + attachment_url + '\'' +
                ", order=" + order +
                ", textContent='" + textContent + '\'' +
                ", color='" + color + '\'' +
                ", weight='" + weight + '\'' +
                ", size=" + size +
                ", text_align='" + text_align + '\'' +
                ", botPostId='" + botPostId + '\'' +
                ", style=" + style +
                '}';
    }
}
