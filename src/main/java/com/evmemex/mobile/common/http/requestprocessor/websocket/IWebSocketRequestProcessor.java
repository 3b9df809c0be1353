/*
 * Declares one entry point that takes a WebSocket URI, request headers, outgoing messages, an
 * OkHttp listener and a user-agent string.
 */
package com.evmemex.mobile.common.http.requestprocessor.websocket;

import java.util.List;
import java.util.Map;

import okhttp3.WebSocketListener;

public interface IWebSocketRequestProcessor {

    void process(String uri,
                 Map<String, String> headers,
                 List<String> messages,
                 WebSocketListener listener,
                 String userAgentString);

}
