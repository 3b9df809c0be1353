/*
 * Plain model carrying a channel id and a user id. Jackson skips unknown JSON keys when reading
 * it, and toString prints both values in quotes, with a null value shown as 'null'.
 */
package com.garrivik.milestone.models.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatLeaveRequest {

    String _channel;
    String _user;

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

    @Override
    public String toString() {
        return "ChatLeaveRequest{" +
                "_channel='" + _channel + '\'' +
                ", _user='" + _user + '\'' +
                '}';
    }
}
