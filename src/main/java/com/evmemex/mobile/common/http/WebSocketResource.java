package com.evmemex.mobile.common.http;

import com.evmemex.mobile.common.http.requestprocessor.websocket.IWebSocketRequestProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.WebSocketListener;

public class WebSocketResource {

    private final String uri;
    private final IWebSocketRequestProcessor processor;
    private final List<String> messages;
    private final WebSocketListener listener;

    /**
     * Constructor
     * @param uri the target URI
     * @param processor the processor that makes the call
     * @param messages the messages to send over the web socket
     * @param listener the listener
     */
    public WebSocketResource(String uri, IWebSocketRequestProcessor processor, List<String> messages,
                             WebSocketListener listener) {
        this.uri = uri;
        this.processor = processor;
        // A null message list becomes an empty one. A given list is kept by reference, so later
        // changes to it are seen when the socket opens.
        this.messages = messages == null ? new ArrayList<>() : messages;
        this.listener = listener;
    }

    /**
     * Open a web socket
     *
     * @param headers headers to be added to the request
     * @param requestAssociatedTag used to associate public api failure messages with an action
     */
    public void openWebSocket(Map<String, String> headers, String requestAssociatedTag) {

        // Every call passes the same uri, messages and listener to the processor.
        processor.process(this.uri, headers, this.messages, this.listener, requestAssociatedTag);

    }

}
