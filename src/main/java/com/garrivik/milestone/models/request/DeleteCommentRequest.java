/*
 * Carries the id, user, post, channel and case ids for removing a comment, plus a feed page size
 * and a comment-options flag. It moves between Android components as a Parcelable. writeToParcel
 * writes eight fields in a fixed order, and the protected constructor reads them back in that
 * order; caseId is written last even though it is declared first. The class has no Jackson
 * annotation, and Gson maps caseId to the _case key.
 */
package com.garrivik.milestone.models.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused"})
public class DeleteCommentRequest implements Parcelable {
    public static final Parcelable.Creator<DeleteCommentRequest> CREATOR = new Parcelable.Creator<DeleteCommentRequest>() {
        @Override
        public DeleteCommentRequest createFromParcel(Parcel source) {
            return new DeleteCommentRequest(source);
        }

        @Override
        public DeleteCommentRequest[] newArray(int size) {
            return new DeleteCommentRequest[size];
        }
    };
    @SerializedName("_case")
    private String caseId;
    String parentIdToExecuteFirst;
    private String _id;
    private String _user;
    private String _post;
    private String _channel;
    int feedPageSize;
    // A plain flag here, not a nested options object like the comment options in the feed and chat
    // option types.
    boolean commentOptions;

    public DeleteCommentRequest() {
    }


    // Reads in writeToParcel's order, not declaration order, so caseId comes last. Moving the
    // caseId read up to match the field list would take parentIdToExecuteFirst's string as the
    // case id and shift every later field.
    protected DeleteCommentRequest(Parcel in) {
        this.parentIdToExecuteFirst = in.readString();
        this._id = in.readString();
        this._user = in.readString();
        this._post = in.readString();
        this._channel = in.readString();
        // An int read must meet an int write and a boolean read must meet a one-byte write, or the
        // read position drifts for the fields after it.
        this.feedPageSize = in.readInt();
        this.commentOptions = in.readByte() != 0;
        this.caseId = in.readString();
    }

    public String getParentIdToExecuteFirst() {
        return parentIdToExecuteFirst;
    }

    public void setParentIdToExecuteFirst(String parentIdToExecuteFirst) {
        this.parentIdToExecuteFirst = parentIdToExecuteFirst;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String get_user() {
        return _user;
    }

    public void set_user(String _user) {
        this._user = _user;
    }

    public String get_post() {
        return _post;
    }

    public void set_post(String _post) {
        this._post = _post;
    }

    public String get_channel() {
        return _channel;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }

    public int getFeedPageSize() {
        return feedPageSize;
    }

    public void setFeedPageSize(int feedPageSize) {
        this.feedPageSize = feedPageSize;
    }

    public boolean isCommentOptions() {
        return commentOptions;
    }

    public void setCommentOptions(boolean commentOptions) {
        this.commentOptions = commentOptions;
    }

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    // Prints every field except caseId.
    @Override
    public String toString() {
        return "DeleteCommentRequest{" +
                "parentIdToExecuteFirst='" + parentIdToExecuteFirst + '\'' +
                ", _id='" + _id + '\'' +
                ", _user='" + _user + '\'' +
                ", _post='" + _post + '\'' +
                ", _channel='" + _channel + '\'' +
                ", feedPageSize=" + feedPageSize +
                ", commentOptions=" + commentOptions +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // This sequence must stay in step with the Parcel constructor; a field added here has to be
    // read at the same position there.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.parentIdToExecuteFirst);
        dest.writeString(this._id);
        dest.writeString(this._user);
        dest.writeString(this._post);
        dest.writeString(this._channel);
        dest.writeInt(this.feedPageSize);
        dest.writeByte(this.commentOptions ? (byte) 1 : (byte) 0);
        dest.writeString(this.caseId);
    }
}
