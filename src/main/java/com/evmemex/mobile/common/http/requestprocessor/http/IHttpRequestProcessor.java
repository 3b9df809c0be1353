package com.evmemex.mobile.common.http.requestprocessor.http;

import android.content.Context;

import com.evmemex.mobile.common.http.HTTPResource;
import com.evmemex.mobile.common.http.IHttpResponseHandler;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * Defines the public interface for all HttpRequestProcessors
 * @param <T> Request processors can have varying response types, this defines it.
 */
public interface IHttpRequestProcessor<T> {
    /**
     * The method needed to force async execution of requests
     * @param context The context requesting the request be processed
     * @param requestID The unique identifer of this request
     * @param responseHandler The response handler that receives the response from processing this request
     * @param requestURI The URI to process the request against
     * @param method The HTTP Method for the request (GET, POST, PUT, DELETE)
     * @param headers Key/Value map of headers to add to the request before it is sent
     * @param body If this request is a PUT or POST, the body to place in the request body
     * @param userAgent User-Agent value to add to the header
     */
    void process(Context context,
                 long requestID,
                 IHttpResponseHandler<T> responseHandler,
                 String requestURI,
                 HTTPResource.Method method,
                 Map<String, String> headers,
                 RequestBody body,
                 String userAgent);
}
