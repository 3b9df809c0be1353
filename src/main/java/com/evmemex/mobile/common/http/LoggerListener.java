/*
 * Logs every web socket lifecycle event and closes the socket after any text or binary message,
 * when the peer starts closing, and on failure. It keeps no fields, so each callback acts only on
 * the socket it is given.
 */
package com.evmemex.mobile.common.http;

import com.evmemex.mobile.common.logging.CommonLog;

import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

public class LoggerListener extends BaseWebSocketListener {

    private static final String LOG_PREFIX = "LoggerListener::";

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        //FULL LOG, NOT OBFUSCATED
        CommonLog.i(LOG_PREFIX + "Open socket. " + response.message());
    }

    @Override
    public void onMessage(WebSocket webSocket, String message) {
        //FULL LOG, NOT OBFUSCATED
        CommonLog.i(LOG_PREFIX + "MESSAGE: " + message);
        // Closing with normal status right after logging ends the connection once a message is
        // received.
        webSocket.close(NORMAL_CLOSURE_STATUS, null);
    }

    /**
     * Binary payloads are logged as hex; e.g. bytes 0x0A 0xFF print as 0aff.
     */
    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        //FULL LOG, NOT OBFUSCATED
        CommonLog.i(LOG_PREFIX + "MESSAGE: " + bytes.hex());
        webSocket.close(NORMAL_CLOSURE_STATUS, null);
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        //FULL LOG, NOT OBFUSCATED
        CommonLog.i(LOG_PREFIX + "CLOSING: " + code + " " + reason);
        // Replying with a close completes the handshake the peer began, after which onClosed
        // reports the final code.
        webSocket.close(NORMAL_CLOSURE_STATUS, null);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        //FULL LOG, NOT OBFUSCATED
        CommonLog.i(LOG_PREFIX + "CLOSED: " + code + " " + reason);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        CommonLog.e(LOG_PREFIX + "Web socket failure", t);
        // Response is null when the failure came without an HTTP reply; reading its body may
        // throw, which is caught so the close below still runs.
        if (response != null) {
            try {
                CommonLog.e(LOG_PREFIX + "Response code: " + response.code() + ", response message: " + response.message() + ", response body: " + response.body().string());
            }
            catch (Exception e) {
                CommonLog.e(LOG_PREFIX + "Exception reading response", e);
            }
        }
        webSocket.close(FAILURE_CLOSURE_STATUS, null);
    }

}
