/*
 * Paging, sort and search settings and nested comment and like options for a feed query, usable
 * with Jackson input and Android Parcel transfer. It looks like ChatOptionRequest, but its parcel
 * layout differs: both nested option objects come first, pageNumber is a plain int, before and
 * after are booleans, and there is no matchId. writeToParcel and the protected constructor, called
 * through CREATOR, must keep the same eleven-field order.
 */
package com.garrivik.milestone.models.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@SuppressWarnings({"unused"})
@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedOptionRequest implements Parcelable {

    // Android finds this field by the exact name CREATOR when it rebuilds a FeedOptionRequest, for
    // example when it is nested inside another parcel.
    public static final Creator<FeedOptionRequest> CREATOR = new Creator<FeedOptionRequest>() {
        @Override
        public FeedOptionRequest createFromParcel(Parcel source) {
            return new FeedOptionRequest(source);
        }

        @Override
        public FeedOptionRequest[] newArray(int size) {
            return new FeedOptionRequest[size];
        }
    };
    CommentOptionRequest commentsOptions;
    LikeOptionRequest likesOptions;
    private int pageSize;
    // Unlike the Integer in CommentOptionRequest, this is a plain int with no null case: an unset
    // value is 0 and goes into the parcel as 0.
    private int pageNumber;
    private String startId;
    boolean viewsOptions;
    SortField sortField;
    private String searchText;
    private boolean includeAllMatchingIds;
    // These are booleans, each sent as one byte, whereas ChatOptionRequest keeps before and after
    // as ints.
    boolean before;
    boolean after;

    public FeedOptionRequest() {
    }

    // Reads strictly in writeToParcel's order: commentsOptions, likesOptions, pageSize,
    // pageNumber, startId, viewsOptions, sortField, searchText, includeAllMatchingIds, before,
    // after. Each nested object is loaded with its own class's loader so its CREATOR can be found.
    protected FeedOptionRequest(Parcel in) {
        this.commentsOptions = in.readParcelable(CommentOptionRequest.class.getClassLoader());
        this.likesOptions = in.readParcelable(LikeOptionRequest.class.getClassLoader());

        this.pageSize = in.readInt();
        this.pageNumber = in.readInt();
        this.startId = in.readString();
        this.viewsOptions = in.readByte() != 0;
        // sortField may be null; readParcelable returns null where a null marker was written.
        this.sortField = in.readParcelable(SortField.class.getClassLoader());
        this.searchText = in.readString();
        this.includeAllMatchingIds = in.readByte() != 0;
        this.before = in.readByte() != 0;
        this.after = in.readByte() != 0;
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

    public boolean isBefore() {
        return before;
    }

    public void setBefore(boolean before) {
        this.before = before;
    }

    public boolean isAfter() {
        return after;
    }

    public void setAfter(boolean after) {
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

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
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

    @Override
    public String toString() {
        return "FeedOptionRequest{" +
                "commentsOptions=" + commentsOptions +
                "likesOptions=" + likesOptions +
                ", pageSize=" + pageSize +
                ", pageNumber=" + pageNumber +
                ", startId='" + startId + '\'' +
                "viewsOptions=" + viewsOptions +
                "sortField=" + sortField +
                "searchText=" + searchText +
                "includeAllMatchingIds=" + includeAllMatchingIds +
                "before=" + before +
                "after=" + after +
                '}';
    }

    // Returns 0 because no field holds a file descriptor.
    @Override
    public int describeContents() {
        return 0;
    }

    // Both nested option objects are written first here, unlike ChatOptionRequest, which writes
    // pageSize and other scalars between them. Any change to this order needs the same change in
    // the Parcel constructor.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.commentsOptions, flags);
        dest.writeParcelable(this.likesOptions, flags);
        dest.writeInt(this.pageSize);
        dest.writeInt(this.pageNumber);
        dest.writeString(this.startId);
        dest.writeByte(this.viewsOptions ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.sortField, flags);
        dest.writeString(this.searchText);
        dest.writeByte(this.includeAllMatchingIds ? (byte) 1 : (byte) 0);
        dest.writeByte(this.before ? (byte) 1 : (byte) 0);
        dest.writeByte(this.after ? (byte) 1 : (byte) 0);
    }
}
