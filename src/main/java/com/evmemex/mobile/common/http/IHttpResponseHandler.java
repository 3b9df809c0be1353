package com.evmemex.mobile.common.http;

import android.content.Context;

/**
 * Callbacks for a request's outcome, in a background and a UI variant. requestID and
 * requestAssociatedTag let one handler tell apart the requests it serves. statusCode is passed on
 * success and on failure.
 */
public interface IHttpResponseHandler<T> {

    /*
     * Called as soon as a successful response is recieved on the background thread
     */
    void handleSuccessfulResponseInBackground(long requestID, T httpResponseValue, int statusCode, Context context, String requestAssociatedTag);

    /*
     * Called as soon as a failed response is recieved on the background thread.
     *
     * responseOrExceptionMessage param - depending on the request processor implementation/type of T generic param
     * from the HTTPResource this gets passed to this method could be one of 2 things:
     *
     * 1) if T == String, this parameter can be either a non-null String, or null. A non-null String
     * indicates a bad response from the server (ex: 401, 404, 500) and the value of the String is the response
     * body to be displayed to the user.
     * A null responseOrExceptionMessage indicates an exception was thrown while performing the actual request
     * (ex: NoRouteToHostException).
     *
     * 2) if T == InputStream, this parameter can be either a non-null String, or null. A non-null String indicates
     * a bad response from the server (ex: 401, 404, 500) and could contain info to be displayed to user. A null
     * responseOrExceptionMessage indicates that an exception was thrown while performing the actual request
     * (ex: NoRouteToHostException).
     */
    void handleFailedResponseInBackground(long requestID, T responseOrExceptionMessage, int statusCode, Context context, String requestAssociatedTag);

    /*
     * Called as soon as a successful response is recieved on the UI thread
     */
    void handleSuccessfulResponseInUI(long requestID, T httpResponseValue, int statusCode, Context context, String requestAssociatedTag);

    /*
     * Called as soon as a failed response is recieved on the UI thread (see more clarifying
     * documentation on handleFailedResponseInBackground).
     */
    void handleFailedResponseInUI(long requestID, T responseOrExceptionMessage, int statusCode, Context context, String requestAssociatedTag);
}
