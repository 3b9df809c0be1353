/*
 * Carries a free-text post search: who searches and in which channel, the text, feed options,
 * optional group and poster id lists, a date range and a media filter. Gson's SerializedName
 * annotations set the JSON keys for the lists and the filter. The nested Filter reports through
 * isSet whether any media condition was given.
 */
package com.garrivik.milestone.models.request;

import com.google.gson.annotations.SerializedName;

public class SearchPostWithTextRequest {
    private String _user;//user_id
    private String _channel;
    private String searchText;
    private FeedOptionRequest options;
    /**
     * Gson writes and reads this array under the key "_groups" rather than the field name.
     */
    @SerializedName("_groups")
    private String[] groupIds;
    /**
     * Sent and read under the key "_postedBys".
     */
    @SerializedName("_postedBys")
    private String[] userIds;
    private String startDate;
    private String endDate;
    @SerializedName("filter")
    private Filter filter;

    public FeedOptionRequest getOptions() {
        return options;
    }

    public void setOptions(FeedOptionRequest options) {
        this.options = options;
    }

    public String get_channel() {
        return _channel;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public String get_user() {
        return _user;
    }

    public void set_user(String _user) {
        this._user = _user;
    }

    public String[] getUserIds() {
        return userIds;
    }

    public void setUserIds(String[] userIds) {
        this.userIds = userIds;
    }

    public String[] getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(String[] groupIds) {
        this.groupIds = groupIds;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    /**
     * Filter has setters only; Gson reads its private fields by reflection, so each value goes out
     * under its annotated key, such as "nImages" or "hasLinks".
     */
    public static class Filter {

        @SerializedName("nImages")
        private int images;
        @SerializedName("hasLinks")
        private boolean links;
        @SerializedName("nVideos")
        private int videos;
        @SerializedName("nDocs")
        private int documents;

        public void setImages(int images) {
            this.images = images;
        }

        public void setLinks(boolean links) {
            this.links = links;
        }

        public void setVideos(int videos) {
            this.videos = videos;
        }

        public void setDocuments(int documents) {
            this.documents = documents;
        }

        /**
         * True as soon as one condition differs from its default. With all counts at 0 and links
         * false it is false, and setImages(2) alone makes it true.
         */
        public boolean isSet() {
            return images != 0 || links || videos != 0 || documents != 0;
        }
    }


}
