/*
 * Carries paging, search and sort settings and nested comment and like options for a chat query,
 * and can pass between Android components as a Parcelable. Jackson fills it from JSON through the
 * setters and skips unknown keys. On the Parcel path, writeToParcel writes eleven fields in a
 * fixed order, and the protected constructor, which CREATOR calls, reads them back in that same
 * order. The nested CommentOptionRequest, LikeOptionRequest and SortField values travel inside the
 * same parcel, so each of those types must itself be Parcelable.
 */
package com.garrivik.milestone.models.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatOptionRequest implements Parcelable {


    /**
     * Android finds this public static field by its exact name, CREATOR, when it rebuilds
     * instances from a parcel. newArray only allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<ChatOptionRequest> CREATOR = new Parcelable.Creator<ChatOptionRequest>() {
        @Override
        public ChatOptionRequest createFromParcel(Parcel source) {
            return new ChatOptionRequest(source);
        }

        @Override
        public ChatOptionRequest[] newArray(int size) {
            return new ChatOptionRequest[size];
        }
    };
    private CommentOptionRequest commentsOptions;
    private int pageSize;
    private String startId;
    private String searchText;
    private boolean includeAllMatchingIds;
    /**
     * before and after are ints here, while FeedOptionRequest holds fields with the same names as
     * booleans, so values cannot be copied between the two types as they are.
     */
    private int before;
    private int after;
    private boolean viewsOptions;
    private LikeOptionRequest likesOptions;
    private SortField sortField;
    private String matchId;

    public ChatOptionRequest() {
    }

    /**
     * A Parcel has no keys, so this reads fields in exactly the order writeToParcel wrote them.
     * Swapping two reads, for example pageSize and startId, would read an int where a string was
     * written and shift every later field. Each nested object is loaded with its own class's
     * loader so that its CREATOR can be found.
     */
    protected ChatOptionRequest(Parcel in) {
        this.commentsOptions = in.readParcelable(CommentOptionRequest.class.getClassLoader());
        this.pageSize = in.readInt();
        this.startId = in.readString();
        this.searchText = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false. Any nonzero byte reads back as
        // true.
        this.includeAllMatchingIds = in.readByte() != 0;
        this.before = in.readInt();
        this.after = in.readInt();
        this.viewsOptions = in.readByte() != 0;
        this.likesOptions = in.readParcelable(LikeOptionRequest.class.getClassLoader());
        this.sortField = in.readParcelable(SortField.class.getClassLoader());
        this.matchId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the nested object's class name along with its data. A null
        // commentsOptions, likesOptions or sortField is written as a null marker and read back as
        // null.
        dest.writeParcelable(this.commentsOptions, flags);
        dest.writeInt(this.pageSize);
        dest.writeString(this.startId);
        dest.writeString(this.searchText);
        dest.writeByte(this.includeAllMatchingIds ? (byte) 1 : (byte) 0);
        dest.writeInt(this.before);
        dest.writeInt(this.after);
        dest.writeByte(this.viewsOptions ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.likesOptions, flags);
        dest.writeParcelable(this.sortField, flags);
        dest.writeString(this.matchId);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public boolean isIncludeAllMatchingIds() {
        return includeAllMatchingIds;
    }

    public void setIncludeAllMatchingIds(boolean includeAllMatchingIds) {
        this.includeAllMatchingIds = includeAllMatchingIds;
    }

    public int getBefore() {
        return before;
    }

    public void setBefore(int before) {
        this.before = before;
    }

    public int getAfter() {
        return after;
    }

    public void setAfter(int after) {
        this.after = after;
    }

    public boolean isViewsOptions() {
        return viewsOptions;
    }

    public void setViewsOptions(boolean viewsOptions) {
        this.viewsOptions = viewsOptions;
    }

    public LikeOptionRequest getLikesOptions() {
        return likesOptions;
    }

    public void setLikesOptions(LikeOptionRequest likesOptions) {
        this.likesOptions = likesOptions;
    }

    public SortField getSortField() {
        return sortField;
    }

    public void setSortField(SortField sortField) {
        this.sortField = sortField;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getStartId() {
        return startId;
    }

    public void setStartId(String startId) {
        this.startId = startId;
    }

    public CommentOptionRequest getCommentsOptions() {
        return commentsOptions;
    }

    public void setCommentsOptions(CommentOptionRequest commentsOptions) {
        this.commentsOptions = commentsOptions;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    /**
     * Nested option objects print through their own toString. String fields are quoted, so a null
     * one shows as 'null'.
     */
    @Override
    public String toString() {
        return "ChatOptionRequest{" +
                "commentsOptions=" + commentsOptions +
                ", pageSize=" + pageSize +
                ", startId='" + startId + '\'' +
                ", searchText='" + searchText + '\'' +
                ", includeAllMatchingIds=" + includeAllMatchingIds +
                ", before=" + before +
                ", after=" + after +
                ", viewsOptions=" + viewsOptions +
                ", likesOptions=" + likesOptions +
                ", sortField=" + sortField +
                ", matchId='" + matchId + '\'' +
                '}';
    }
}
