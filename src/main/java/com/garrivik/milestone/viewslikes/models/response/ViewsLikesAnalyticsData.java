/*
 * Holds, for a post and a channel, four lists of ViewsLikesData (views, likes, readBy and
 * reactions) plus a count and a page number. Instances are filled by setters after the no-arg
 * constructor, by the eight-argument constructor, or from a Parcel. writeToParcel and the Parcel
 * constructor keep the two strings, the four lists and the two ints in one fixed order. All four
 * lists rebuild their elements through ViewsLikesData.CREATOR.
 */
package com.garrivik.milestone.viewslikes.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrivik.milestone.logger.LogField;

import java.util.List;

public class ViewsLikesAnalyticsData implements Parcelable {

    @LogField
    String _channel;
    String _post;
    @LogField
    List<ViewsLikesData> views;
    @LogField
    List<ViewsLikesData> likes;
    List<ViewsLikesData> readBy;
    List<ViewsLikesData> reactions;
    int count;
    int pageNumber;

    /**
     * The four lists and pageNumber keep their defaults here, so getViews, getLikes, getReadBy and
     * getReactions return null until they are set.
     */
    public ViewsLikesAnalyticsData() {
        this._channel = "";
        this._post = "";
        this.count = 0;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ViewsLikesData> getReactions() {
        return reactions;
    }

    public void setReactions(List<ViewsLikesData> reactions) {
        this.reactions = reactions;
    }

    public String get_channel() {
        return _channel;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }

    public String getPost() {
        return _post;
    }

    public void setPost(String post) {
        this._post = post;
    }

    public List<ViewsLikesData> getViews() {
        return views;
    }

    public void setViews(List<ViewsLikesData> views) {
        this.views = views;
    }

    public List<ViewsLikesData> getLikes() {
        return likes;
    }

    public void setLikes(List<ViewsLikesData> likes) {
        this.likes = likes;
    }

    public List<ViewsLikesData> getReadBy() {
        return readBy;
    }

    public void setReadBy(List<ViewsLikesData> readBy) {
        this.readBy = readBy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._channel);
        dest.writeString(this._post);
        // writeTypedList stores a length and each element's own fields, with no class name. A null
        // list is written with length -1 and reads back as null, while an empty list reads back
        // empty.
        dest.writeTypedList(this.views);
        dest.writeTypedList(this.likes);
        dest.writeTypedList(this.readBy);
        dest.writeTypedList(this.reactions);
        // count and pageNumber come last, after the four variable-length lists, so any change to
        // how the lists are written shifts where these two ints are read.
        dest.writeInt(this.count);
        dest.writeInt(this.pageNumber);
    }

    /**
     * pageNumber comes before count in the parameters but after it in the parcel layout. Both are
     * ints, so swapped arguments still compile and go unnoticed.
     */
    public ViewsLikesAnalyticsData(String _channel, String _post, int pageNumber, int count, List<ViewsLikesData> views,
            List<ViewsLikesData> likes, List<ViewsLikesData> readBy, List<ViewsLikesData> reactions) {
        this._channel = _channel;
        this._post = _post;
        this.pageNumber = pageNumber;
        this.count = count;
        this.views = views;
        this.likes = likes;
        this.readBy = readBy;
        this.reactions = reactions;
    }

    protected ViewsLikesAnalyticsData(Parcel in) {
        this._channel = in.readString();
        this._post = in.readString();
        // The lists must be read with the same creator and in the same order as written. Reading
        // likes before views would put each list's entries into the other field.
        this.views = in.createTypedArrayList(ViewsLikesData.CREATOR);
        this.likes = in.createTypedArrayList(ViewsLikesData.CREATOR);
        this.readBy = in.createTypedArrayList(ViewsLikesData.CREATOR);
        this.reactions = in.createTypedArrayList(ViewsLikesData.CREATOR);
        this.count = in.readInt();
        this.pageNumber = in.readInt();

    }

    public static final Parcelable.Creator<ViewsLikesAnalyticsData> CREATOR = new Parcelable.Creator<ViewsLikesAnalyticsData>() {
        @Override
        public ViewsLikesAnalyticsData createFromParcel(Parcel source) {
            return new ViewsLikesAnalyticsData(source);
        }

        @Override
        public ViewsLikesAnalyticsData[] newArray(int size) {
            return new ViewsLikesAnalyticsData[size];
        }
    };

    @Override
    public String toString() {
        return "ViewsLikesAnalyticsData{" +
                "_channel=" + _channel +
                ", _post=" + _post +
                ", views='" + views + '\'' +
                ", likes='" + likes + '\'' +
                ", readBy='" + readBy + '\'' +
                ", reactions='" + reactions + '\'' +
                ",count=" + count +
                "pageNumber=" + pageNumber +
                '}';
    }
}
