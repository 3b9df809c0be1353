/*
 * Plain Jackson model carrying a user id, a channel id and a nested CheckInRequestOption. Unknown
 * JSON keys are ignored when reading it, and unlike several sibling request models it is not
 * Parcelable.
 */
package com.garrivik.milestone.models.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@SuppressWarnings({"unused"})
@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckInRequest {

    String _user;
    String _channel;
    CheckInRequestOption options;

    public String get_user() {
        return _user;
    }

    public void set_user(String _user) {
        this._user = _user;
    }

    public String get_channel() {
        return _channel;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }

    public CheckInRequestOption getOptions() {
        return options;
    }

    public void setOptions(CheckInRequestOption options) {
        this.options = options;
    }
}
