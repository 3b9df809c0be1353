/*
 * Holds the channel id shared by request models that extend this class, such as ChatRequest.
 */
package com.garrivik.milestone.models.request;

public class BaseRequest {

    private String _channel;

    public String get_channel() {
        return _channel;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }
}
