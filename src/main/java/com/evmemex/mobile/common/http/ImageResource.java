package com.evmemex.mobile.common.http;

import android.content.Context;

import com.evmemex.mobile.common.http.requestprocessor.http.IHttpRequestProcessor;

import java.io.InputStream;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * GET-only resource whose response body reaches the handler as an InputStream.
 */
public class ImageResource extends HTTPResource<InputStream> {

    /**
     * Constructor
     * @param context context from an Activity
     * @param URI the target URI
     * @param processor the processor that makes the call
     */
    public ImageResource(Context context, String URI, IHttpRequestProcessor<InputStream> processor) {
        this.context = context;
        this.uri = URI;
        this.processor = processor;
    }

    /**
     * Execute a GET against the resource
     *
     * @param responseHandler  the handler for the response
     * @param headers headers to be added to the request
     * @param requestAssociatedTag used to associate public api failure messages with an action
     * @return the ID of the request
     */
    public long get(IHttpResponseHandler<InputStream> responseHandler, Map<String, String> headers,
                    String requestAssociatedTag) {
        long currentRequestID = requestID;
        doProcess(Method.GET, responseHandler, headers, null, requestAssociatedTag);
        return currentRequestID;
    }

    @Override
    void doProcess(Method method, IHttpResponseHandler<InputStream> responseHandler, Map<String, String> headers, RequestBody body,
                   String requestAssociatedTag) {

        // Post-increment: the processor gets the value before the bump, so the first request on
        // this instance uses ID 0 and leaves the field at 1.
        long currentRequestID = requestID++;

        processor.process(context, currentRequestID, responseHandler, uri, method, headers, body, requestAssociatedTag);
    }

}
