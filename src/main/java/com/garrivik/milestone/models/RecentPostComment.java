/*
 * Represents a comment on a post, with its author, like and comment counts, attachments, text,
 * template data and a list of replies that are themselves RecentPostComment objects. Gson maps the
 * JSON key _replies onto the reply field. The class is Parcelable, so a whole comment tree can be
 * passed between components. writeToParcel and the Parcel constructor walk the same sixteen fields
 * in the same order. Dates become longs, booleans become bytes, nullable counts are written as
 * tagged values, and nested objects or lists use their own Parcelable support.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garrivik.milestone.logger.LogField;

import java.util.Date;
import java.util.List;

public class RecentPostComment implements Parcelable {

    @LogField
    private String _id = "";
    private int __v;
    private Date modifiedAt;
    private Date createdAt;
    private boolean userLiked;
    private RecentPostUser _user;
    private String _post = "";
    @LogField
    private boolean deleted;
    private boolean isMarkedSpam;
    private String user = "";
    /**
     * Boxed Long, so a missing count can stay null and an unset count is distinct from zero.
     */
    private Long likes;
    private Long comments;
    private List<Attachment> attachments;
    private String text;
    /**
     * Gson reads and writes this field under the JSON name _replies instead of reply.
     */
    @SerializedName(("_replies"))
    private List<RecentPostComment> reply;
    private TemplateData templateData;

    public RecentPostComment() {
    }

    protected RecentPostComment(Parcel in) {
        this._id = in.readString();
        this.__v = in.readInt();
        // A stored -1 stands for a null date, matching writeToParcel, so both dates survive a
        // round trip whether set or not. For example, a date of 1000 ms is written as 1000 and
        // rebuilt as new Date(1000).
        long tmpModifiedAt = in.readLong();
        this.modifiedAt = tmpModifiedAt == -1 ? null : new Date(tmpModifiedAt);
        long tmpCreatedAt = in.readLong();
        this.createdAt = tmpCreatedAt == -1 ? null : new Date(tmpCreatedAt);
        this.userLiked = in.readByte() != 0;
        this._user = in.readParcelable(RecentPostUser.class.getClassLoader());
        this._post = in.readString();
        this.deleted = in.readByte() != 0;
        this.isMarkedSpam = in.readByte() != 0;
        this.user = in.readString();
        // readValue reads the type tag written by writeValue, which keeps a null count null
        // instead of forcing it to 0.
        this.likes = (Long) in.readValue(Long.class.getClassLoader());
        this.comments = (Long) in.readValue(Long.class.getClassLoader());
        this.attachments = in.createTypedArrayList(Attachment.CREATOR);
        this.text = in.readString();
        // Replies are rebuilt with this class's own CREATOR, so reading recurses once per nesting
        // level of the reply tree.
        this.reply = in.createTypedArrayList(RecentPostComment.CREATOR);
        this.templateData = in.readParcelable(TemplateData.class.getClassLoader());
    }

    /**
     * Despite the singular name, the accessor returns the whole attachments list.
     */
    public List<Attachment> getAttachment() {
        return attachments;
    }

    public void setAttachment(List<Attachment> attachment) {
        this.attachments = attachment;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int get__v() {
        return __v;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public Date getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(Date modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public boolean isUserLiked() {
        return userLiked;
    }

    public void setUserLiked(boolean userLiked) {
        this.userLiked = userLiked;
    }

    public RecentPostUser get_user() {
        return _user;
    }

    public void set_user(RecentPostUser _user) {
        this._user = _user;
    }

    public String get_post() {
        return _post;
    }

    public void set_post(String _post) {
        this._post = _post;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isMarkedSpam() {
        return isMarkedSpam;
    }

    public void setIsMarkedSpam(boolean isMarkedSpam) {
        this.isMarkedSpam = isMarkedSpam;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public Long getLikes() {
        return likes;
    }

    public void setLikes(Long likes) {
        this.likes = likes;
    }

    public Long getComments() {
        return comments;
    }

    public void setComments(Long comments) {
        this.comments = comments;
    }

    public List<RecentPostComment> getReply() {
        return reply;
    }

    public void setReply(List<RecentPostComment> reply) {
        this.reply = reply;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public TemplateData getTemplateData() {
        return templateData;
    }

    public void setTemplateData(TemplateData templateData) {
        this.templateData = templateData;
    }

    @Override
    public String toString() {
        // Prints every field except reply, so a comment with replies does not print the whole
        // tree.
        return "RecentPostComment{" +
                "_id='" + _id + '\'' +
                ", __v=" + __v +
                ", modifiedAt=" + modifiedAt +
                ", createdAt=" + createdAt +
                ", userLiked=" + userLiked +
                ", _user=" + _user +
                ", _post='" + _post + '\'' +
                ", deleted=" + deleted +
                ", isMarkedSpam=" + isMarkedSpam +
                ", user='" + user + '\'' +
                ", likes=" + likes +
                ", comments=" + comments +
                ", attachments='" + attachments + '\'' +
                ", text='" + text + '\'' +
                ", templateData='" + templateData + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeInt(this.__v);
        // Null dates are encoded as -1 because writeLong cannot hold null, and the Parcel
        // constructor maps -1 back to null.
        dest.writeLong(this.modifiedAt != null ? this.modifiedAt.getTime() : -1);
        dest.writeLong(this.createdAt != null ? this.createdAt.getTime() : -1);
        dest.writeByte(this.userLiked ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this._user, 0);
        dest.writeString(this._post);
        dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMarkedSpam ? (byte) 1 : (byte) 0);
        dest.writeString(this.user);
        dest.writeValue(this.likes);
        dest.writeValue(this.comments);
        dest.writeTypedList(this.attachments);
        dest.writeString(this.text);
        // Each reply is written through its own writeToParcel, so the nested list is flattened
        // recursively into the same Parcel.
        dest.writeTypedList(this.reply);
        // templateData is written last, matching the final read in the Parcel constructor.
        dest.writeParcelable(this.templateData, 0);
    }

    public static final Creator<RecentPostComment> CREATOR = new Creator<RecentPostComment>() {
        @Override
        public RecentPostComment createFromParcel(Parcel source) {
            return new RecentPostComment(source);
        }

        @Override
        public RecentPostComment[] newArray(int size) {
            return new RecentPostComment[size];
        }
    };
}
