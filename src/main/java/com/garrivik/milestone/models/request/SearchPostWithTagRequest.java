/*
 * Holds the parameters of a post search by tag: the user and channel the search runs for, the text
 * to match and the feed options. Each field is read and written only through plain getters and
 * setters with no checks.
 */
package com.garrivik.milestone.models.request;

public class SearchPostWithTagRequest {
    String _user; //user_id
    String _channel;
    FeedOptionRequest options;
    String searchText;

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

    public String get_user() {
        return _user;
    }

    public void set_user(String _user) {
        this._user = _user;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }
}
