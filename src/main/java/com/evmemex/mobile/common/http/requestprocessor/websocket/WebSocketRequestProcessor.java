/*
 * Stores one WebSocket request's URI, headers, messages, listener and user agent on the instance,
 * then passes the instance to an executor. On the executor thread, run builds the request, opens
 * the socket through the inherited OkHttpClient and sends each message in list order. Because
 * process writes the fields and run reads them later, an instance holds one request at a time, and
 * a second process call before run starts overwrites the first. Any failure while building the
 * request or opening the socket is logged and swallowed.
 */
package com.evmemex.mobile.common.http.requestprocessor.websocket;

import android.os.Looper;

import com.evmemex.mobile.common.data.IDatabaseMgr;
import com.evmemex.mobile.common.http.cookie.CookieStore;
import com.evmemex.mobile.common.http.requestprocessor.AbstractRequestProcessor;
import com.evmemex.mobile.common.logging.CommonLog;
import com.evmemex.mobile.common.util.SecureHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class WebSocketRequestProcessor extends AbstractRequestProcessor implements IWebSocketRequestProcessor {

    private static final String LOG_PREFIX = "WebSocketRequestProcessor::";

    private WebSocketListener listener;
    private List<String> messages;

    public WebSocketRequestProcessor(OkHttpClient httpClient,
                                     CookieStore cookieStore,
                                     SecureHeader secureHeader,
                                     IDatabaseMgr databaseMgr) {
        super(httpClient, cookieStore, secureHeader, databaseMgr);
    }

    @Override
    public void process(String uri,
                        Map<String, String> headers,
                        List<String> messages,
                        WebSocketListener listener,
                        String userAgentString) {

        this.uri = uri;
        // Null headers and null messages become empty collections, so run's send loop has nothing
        // to skip and needs no null check.
        this.headers = headers == null ? new HashMap<>() : headers;
        this.messages = messages == null ? new ArrayList<>() : messages;
        this.listener = listener;
        this.userAgentString = userAgentString;

        String logPrefix = LOG_PREFIX + Thread.currentThread().getName() + "::";

        CommonLog.d(logPrefix + "About to execute request for: " + uri);

        // Execute request on the executor
        executor.execute(this);
    }

    @Override
    public void run() {

        String logPrefix = LOG_PREFIX + Thread.currentThread().getName() + "::";

        // This only logs an error when the executor has run the task on the UI thread; the request
        // still goes ahead.
        if (getMainThread() == Thread.currentThread()) {
            CommonLog.e(logPrefix + "Currently executing on main (UI) thread");
        }

        CommonLog.d(logPrefix + "Executing request for: " + uri);

        try {
            Request.Builder builder = new Request.Builder();

            // HttpUrl.parse returns null for an unparseable URI, and builder.url then throws
            // IllegalArgumentException, which the catch below logs.
            addHeadersToRequest(builder, false, HttpUrl.parse(uri));

            builder.url(uri);

            // Open web socket connection
            WebSocket webSocket = openWebSocket(builder.build(), listener);

            // Send the messages
            for (String message : messages)
                webSocket.send(message);

        } catch (Exception exception) {
            CommonLog.e(logPrefix + "Error processing request for URI: " + uri, exception);
        }

    }

    /**
     * Overridable. OkHttp's newWebSocket returns at once and connects asynchronously, so the
     * messages sent in run are queued by the socket until the handshake completes.
     */
    protected WebSocket openWebSocket(Request request, WebSocketListener listener) {
        return getHttpClient().newWebSocket(request, listener);
    }

    /**
     * Overridable source of the UI thread that run compares against.
     */
    protected Thread getMainThread() {
        return Looper.getMainLooper().getThread();
    }

}
