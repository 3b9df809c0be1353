package com.evmemex.mobile.common.http;

import android.content.Context;

import com.evmemex.mobile.common.http.requestprocessor.http.IHttpRequestProcessor;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * Base for a resource bound to one URI. T is the response body type handed to the response
 * handler.
 */
public abstract class HTTPResource<T> {

    public enum Method {
        GET, POST, PUT, DELETE
    }

    static final String JSON_MEDIA_TYPE = "application/json; charset=utf-8";
    static final String TEXT_PLAIN_MEDIA_TYPE = "text/plain";

    // Set by implementers
    Context context;
    String uri;
    IHttpRequestProcessor<T> processor;

    // Automatically set by the HTTPResource
    long requestID;

    /**
     * Perform an HTTP operation.
     * @param method the HTTP method
     * @param responseHandler the handler for the response
     * @param headers headers to be added to the request
     * @param requestBody the body of the request
     * @param tag used to associate public api failure messages with an action
     */
    abstract void doProcess(Method method, IHttpResponseHandler<T> responseHandler, Map<String, String> headers, RequestBody requestBody,
                            String tag);
}
