/*
 * Holds the fields of a user search: the user making it, the channel and group that scope it, and
 * the search text. Each field has a getter and setter with no checks or defaults, so unset fields
 * stay null.
 */
package com.garrivik.milestone.models.request;

/**
 * this model class is for searching user of App
 */
public class SearchUserRequest {
    String _user;
    String _channel;
    String _group;
    String searchText;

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

    public String get_channel() {
        return _channel;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }

    public String get_group() {
        return _group;
    }

    public void set_group(String _group) {
        this._group = _group;
    }
}
