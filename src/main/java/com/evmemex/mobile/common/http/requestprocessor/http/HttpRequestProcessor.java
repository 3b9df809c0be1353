/*
 * Runs one HTTP request on a background executor, reads the whole response body as a String, and
 * reports it to a response handler first on the worker thread and then on the main thread. process
 * copies its arguments into fields and queues this object. run builds, sends and times the
 * request, calls the requestPostProcessing hook, then picks the success or failure callback from
 * the success flag. sendRequest stores the body, status, success flag and a scheme-and-host URI,
 * then passes the response headers to checkHeaders, so for each send checkHeaders runs before
 * requestPostProcessing.
 */
package com.evmemex.mobile.common.http.requestprocessor.http;

import android.content.Context;
import android.os.Looper;

import com.evmemex.mobile.common.data.IDatabaseMgr;
import com.evmemex.mobile.common.http.HTTPResource;
import com.evmemex.mobile.common.http.IHttpResponseHandler;
import com.evmemex.mobile.common.http.cookie.CookieStore;
import com.evmemex.mobile.common.http.requestprocessor.AbstractRequestProcessor;
import com.evmemex.mobile.common.logging.ILogger;
import com.evmemex.mobile.common.logging.LogFactory;
import com.evmemex.mobile.common.util.SecureHeader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpRequestProcessor  extends AbstractRequestProcessor implements IHttpRequestProcessor<String> {


    /**
     * Protected so that subclasses, such as the retry processor, can read and reuse the result of
     * each send.
     */
    protected long requestID;
    protected Context context;
    protected IHttpResponseHandler<String> responseHandler;
    protected HTTPResource.Method method;
    protected RequestBody body;
    protected String responseBody;
    protected int respCode;
    protected boolean success;
    protected String requestURI;

    /**
     * Reassigned by subclasses so their log lines carry their own label.
     */
    protected String logPrefix = "HttpRequestProcessor::";

    protected ILogger logger = LogFactory.getInstance().getLogger();

    public HttpRequestProcessor(OkHttpClient httpClient, CookieStore cookieStore, SecureHeader secureHeader, IDatabaseMgr databasemgr) {
        super(httpClient, cookieStore, secureHeader, databasemgr);
    }

    @Override
    public void process(Context context, long requestID, IHttpResponseHandler<String> responseHandler, String requestURI, HTTPResource.Method method, Map<String, String> headers, RequestBody body, String userAgent) {

        this.context = context;
        this.requestID = requestID;
        this.responseHandler = responseHandler;
        this.uri = requestURI;
        this.method = method;
        // Null headers become an empty map before the request is built.
        this.headers = headers == null ? new HashMap<String, String>() : headers;
        this.body = body;
        this.userAgentString = userAgent;

        String prefix = logPrefix + Thread.currentThread().getName() + "::";
        logger.d(prefix + "About to execute request for: " + requestURI);

        // Queues this object; process returns before the request is sent.
        executor.execute(this);
    }

    @Override
    public void run() {

        String prefix = logPrefix + Thread.currentThread().getName() + "::";
        if ( getMainThread() == Thread.currentThread() ){
            logger.e(prefix + "Currently executing on main (UI) thread");
        }
        logger.d(prefix + "Executing request for: " + uri);

        responseBody = null;
        try {
            Request.Builder rb = null;
            // Only GET, POST, PUT and DELETE produce a builder; any other method leaves rb null,
            // so rb.build throws and the catch reports a failure.
            if (method.equals(HTTPResource.Method.GET)) {
                rb = new Request.Builder().url(uri);
            }
            else if (method.equals(HTTPResource.Method.POST)) {
                rb = new Request.Builder().url(uri).post(body);
            }
            else if (method.equals(HTTPResource.Method.PUT)) {
                rb = new Request.Builder().url(uri).put(body);
            }
            else if (method.equals(HTTPResource.Method.DELETE)) {
                rb = new Request.Builder().url(uri).delete();
            }

            // process the request
            addHeadersToRequest(rb, true, null);
            Request request = rb.build();
            // The timing covers only this first send; re-sends made later in requestPostProcessing
            // are not included.
            long startTime = System.currentTimeMillis();
            sendRequest(request);
            long endTime = System.currentTimeMillis();
            long httpResponseTime = endTime - startTime;
            String httpResultLog = String.format("Android native HTTP: url=(%s) response=(%d) time=(%d ms)", request.url(), respCode, httpResponseTime);
            logger.i(httpResultLog);

            // hook for derivative classes
            requestPostProcessing( request );

            // Runs after the hook, so if the hook re-sent the request, these fields hold the
            // result of the last attempt.
            if (success) {
                responseHandler.handleSuccessfulResponseInBackground(requestID, responseBody, respCode, context, requestURI);
            } else {
                responseHandler.handleFailedResponseInBackground(requestID, responseBody, respCode, context, requestURI);
            }

        } catch (Exception e) {
            // Any exception from building, sending or the hook ends here; respCode keeps whatever
            // value the last completed response set.
            responseBody = null;
            success = false;
            logger.e(prefix + "Error processing HTTP request for URI: " + uri, e);
            responseHandler.handleFailedResponseInBackground(requestID, responseBody, respCode, context, requestURI);
        }

        // Always follows the background callback, whichever branch ran.
        handleResponseInUI();
    }

    /**
     * Posts {@link #respondInUI()} to the main thread Handler to have the processor respond to the requester on the main thread.
     */
    protected void handleResponseInUI() {
        mainHandler.post(this::respondInUI);
    }

    protected void respondInUI() {
        if (success) {
            responseHandler.handleSuccessfulResponseInUI(requestID, responseBody, respCode, context, requestURI);
        } else {
            responseHandler.handleFailedResponseInUI(requestID, responseBody, respCode, context, requestURI);
        }
    }

    protected void sendRequest(Request request) throws IOException {

        // try-with-resources closes the response after string() has read the whole body, so the
        // stored String no longer depends on the connection.
        try (Response response = getHttpClient().newCall(request).execute()) {

            responseBody = response.body().string();
            respCode = response.code();
            success = response.isSuccessful();
            // Scheme and host come from the response's own request, which is the final hop after
            // any redirect; path, query and any non-default port are not kept.
            HttpUrl originalUrl = response.request().url();
            HttpUrl.Builder builder = new HttpUrl.Builder();
            builder.scheme(originalUrl.scheme())
                    .host(originalUrl.host());
            requestURI = builder.build().toString();
            // Called last, after the result fields are set, so subclass code can read respCode and
            // success.
            checkHeaders( response.headers() );
        }
    }

    /**
     * Runs on the worker thread after the first send and before either handler callback; an
     * IOException thrown here is caught in run and reported as a failure.
     */
    protected void requestPostProcessing( Request requestCompleted ) throws IOException {
        // derived classes can have different logic
    }

    /**
     * Receives the headers of every response sendRequest gets, including re-sends made by
     * subclasses.
     */
    protected void checkHeaders(Headers headers){
        // derived classes can have different logic
    }

    protected Thread getMainThread() {
        return Looper.getMainLooper().getThread();
    }
}
