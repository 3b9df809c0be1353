package com.evmemex.mobile.common.http;

import android.content.Context;

import com.evmemex.mobile.common.http.requestprocessor.http.IHttpRequestProcessor;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Resource whose responses reach the handler as a String. Each public method maps to one HTTP verb
 * and one body encoding.
 */
public class WebResource extends HTTPResource<String> {

    /**
     * Constructor
     * @param context context from an Activity
     * @param URI the target URI
     * @param processor the processor that makes the call
     */
    public WebResource(Context context, String URI, IHttpRequestProcessor<String> processor) {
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
    public long get(IHttpResponseHandler<String> responseHandler, Map<String, String> headers,
                 String requestAssociatedTag) {
        // GET sends no body.
        doProcess(Method.GET, responseHandler, headers, null, requestAssociatedTag);
        return requestID - 1;
    }

    /**
     * Execute a POST against the resource
     *
     * @param responseHandler  the handler for the response
     * @param headers headers to be added to the request
     * @param content the content to include in the request
     * @param requestAssociatedTag used to associate public api failure messages with an action
     * @return the ID of the request
     */
    public long postJSON(IHttpResponseHandler<String> responseHandler, Map<String, String> headers,
                       String content, String requestAssociatedTag) {

        // JSON_MEDIA_TYPE names UTF-8 explicitly, so the content is encoded as UTF-8.
        MediaType mediaType = MediaType.parse(JSON_MEDIA_TYPE);
        doProcess(Method.POST, responseHandler, headers, RequestBody.create(content, mediaType), requestAssociatedTag);
        return requestID - 1;
    }

    /**
     * Execute a POST against the resource
     *
     * @param responseHandler  the handler for the response
     * @param headers headers to be added to the request
     * @param content the content to include in the request
     * @param requestAssociatedTag used to associate public api failure messages with an action
     * @return the ID of the request
     */
    public long postText(IHttpResponseHandler<String> responseHandler, Map<String, String> headers,
                       String content, String requestAssociatedTag) {

        // text/plain names no charset. OkHttp then encodes the string as UTF-8 and adds
        // charset=utf-8 to the content type.
        MediaType mediaType = MediaType.parse(TEXT_PLAIN_MEDIA_TYPE);
        doProcess(Method.POST, responseHandler, headers, RequestBody.create(content, mediaType), requestAssociatedTag);
        return requestID - 1;
    }

    /**
     * Execute a POST against the resource
     *
     * @param responseHandler  the handler for the response
     * @param headers headers to be added to the request
     * @param formBodyParams form body parameters to be added to the request
     * @param requestAssociatedTag used to associate public api failure messages with an action
     * @return the ID of the request
     */
    public long postForm(IHttpResponseHandler<String> responseHandler, Map<String, String> headers,
                       Map<String, String> formBodyParams, String requestAssociatedTag) {
        // formBodyParams must be non-null, and an empty map sends an empty form. FormBody
        // form-encodes keys and values in the map's iteration order.
        FormBody.Builder formBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : formBodyParams.entrySet()) {
            formBuilder.add(entry.getKey(), entry.getValue());
        }
        doProcess(Method.POST, responseHandler, headers, formBuilder.build(), requestAssociatedTag);
        return requestID - 1;
    }

    /**
     * Execute a PUT against the resource
     *
     * @param responseHandler  the handler for the response
     * @param headers headers to be added to the request
     * @param content the content to include in the request
     * @param requestAssociatedTag used to associate public api failure messages with an action
     * @return the ID of the request
     */
    public long putJSON(IHttpResponseHandler<String> responseHandler, Map<String, String> headers,
                       String content, String requestAssociatedTag) {
        // Same body handling as postJSON, but sent with PUT.
        MediaType mediaType = MediaType.parse(JSON_MEDIA_TYPE);
        doProcess(Method.PUT, responseHandler, headers, RequestBody.create(content, mediaType), requestAssociatedTag);
        return requestID - 1;
    }

    /**
     * Execute a DELETE against the resource
     *
     * @param responseHandler  the handler for the response
     * @param headers headers to be added to the request
     * @param requestAssociatedTag used to associate public api failure messages with an action
     * @return the ID of the request
     */
    public long delete(IHttpResponseHandler<String> responseHandler, Map<String, String> headers,
                     String requestAssociatedTag) {
        // DELETE sends no body.
        doProcess(Method.DELETE, responseHandler, headers, null, requestAssociatedTag);
        return requestID - 1;
    }

    @Override
    void doProcess(Method method, IHttpResponseHandler<String> responseHandler, Map<String, String> headers, RequestBody body,
                   String requestAssociatedTag) {

        // Post-increment: the processor gets the ID before the bump, so the first request on this
        // instance uses 0.
        long currentRequestID = requestID++;

        processor.process(context, currentRequestID, responseHandler, uri, method, headers, body, requestAssociatedTag);
    }
}
