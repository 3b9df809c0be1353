/*
 * Runs one HTTP request on a background executor and hands the raw response body, as an
 * InputStream, to a response handler twice: first on the worker thread, then on the main thread.
 * process stores the call's arguments in instance fields and queues this object. run builds the
 * request from those fields, and sendRequest fills responseBody, respCode, success and requestURI
 * for the handler callbacks to read. Because all of this state lives in fields, an instance
 * carries one request at a time, from process through to the UI callback.
 */
package com.evmemex.mobile.common.http.requestprocessor.http;

import android.content.Context;
import android.os.Looper;

import com.evmemex.mobile.common.data.IDatabaseMgr;
import com.evmemex.mobile.common.http.HTTPResource;
import com.evmemex.mobile.common.http.IHttpResponseHandler;
import com.evmemex.mobile.common.http.cookie.CookieStore;
import com.evmemex.mobile.common.http.requestprocessor.AbstractRequestProcessor;
import com.evmemex.mobile.common.logging.CommonLog;
import com.evmemex.mobile.common.util.SecureHeader;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * This class handles request requiring binary data within the response.
 * <p>
 * Binary data is returned as an InputStream, so constraints around the type of image data returned are absent.
 * <p>
 * No error state checking is performed on received content, eg if an XML error is returned from the server in image/jpeg format,
 * it will be returned to the requester as an image. It is possible to check the http error code returned from this class so that this
 * can be caught.
 */
public class HttpImageProcessor extends AbstractRequestProcessor implements IHttpRequestProcessor<InputStream> {

    private static final String LOG_PREFIX = "HttpImageProcessor::";

    /**
     * Request state copied in by process and read later on the worker and main threads.
     */
    private long requestID;
    private Context context;
    private IHttpResponseHandler<InputStream> responseHandler;
    private HTTPResource.Method method;
    private RequestBody body;

    /**
     * Result fields written by sendRequest and read by both handler passes; package-private,
     * unlike the request fields above.
     */
    InputStream responseBody;
    int respCode;
    boolean success;
    String requestURI;

    public HttpImageProcessor(OkHttpClient httpClient, CookieStore cookieStore, SecureHeader secureHeader, IDatabaseMgr databasemgr) {
        super(httpClient, cookieStore, secureHeader, databasemgr);
    }

    @Override
    public void process(Context context,
                        long requestID,
                        IHttpResponseHandler<InputStream> responseHandler,
                        String requestURI,
                        HTTPResource.Method method,
                        Map<String, String> headers,
                        RequestBody body,
                        String userAgent) {


        this.context = context;
        this.requestID = requestID;
        this.responseHandler = responseHandler;
        this.uri = requestURI;
        this.method = method;
        // A null header map becomes an empty map, so later header handling always has a map to
        // read.
        this.headers = headers == null ? new HashMap<String, String>() : headers;
        this.body = body;
        this.userAgentString = userAgent;

        String prefix = LOG_PREFIX + Thread.currentThread().getName() + "::";
        CommonLog.d(prefix + "About to execute request for: " + requestURI);

        // Returns at once; the request itself is sent in run on the executor's thread.
        executor.execute(this);
    }

    @Override
    public void run() {
        String prefix = LOG_PREFIX + Thread.currentThread().getName() + "::";
        // Only logs an error when run is called on the main thread; the request still proceeds
        // there.
        if ( getMainThread() == Thread.currentThread() ){
            CommonLog.e(prefix + "Currently executing on main (UI) thread");
        }
        CommonLog.d(prefix + "Executing request for: " + uri);

        // Cleared so that a failure before sendRequest leaves no stream from an earlier request in
        // place.
        responseBody = null;
        try {
            Request.Builder rb = null;
            // Only these four methods create a builder; for any other value rb stays null,
            // rb.build throws, and the catch reports a failed response.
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

            addHeadersToRequest(rb, true, null);
            sendRequest(rb.build());

            // success mirrors response.isSuccessful(), so a 4xx or 5xx status still goes to the
            // failure callback, together with its body stream.
            if (success) {
                responseHandler.handleSuccessfulResponseInBackground(requestID, responseBody, respCode, context, requestURI);
            } else {
                responseHandler.handleFailedResponseInBackground(requestID, responseBody, respCode, context, requestURI);
            }

        } catch (Exception e) {
            // respCode is not reset, so the failure callback sees the code of the last completed
            // response, or 0 on a fresh instance that has none.
            responseBody = null;
            success = false;
            CommonLog.e(prefix + "Error processing request for URI: " + uri, e);
            responseHandler.handleFailedResponseInBackground(requestID, responseBody, respCode, context, requestURI);
        }

        // Runs after either branch, so the handler always gets a main-thread callback following
        // its background one.
        handleResponseInUI();
    }

    /**
     * Posts {@link #respondInUI()} to the main thread Handler to have the processor respond to the requester on the main thread.
     */
    protected void handleResponseInUI() {
        mainHandler.post(this::respondInUI);
    }

    /**
     * Picks the callback from the same success flag the background pass used, and passes the same
     * stream object, so bytes the background handler already read are gone.
     */
    protected void respondInUI() {
        if (success) {
            responseHandler.handleSuccessfulResponseInUI(requestID, responseBody, respCode, context, requestURI);
        } else {
            responseHandler.handleFailedResponseInUI(requestID, responseBody, respCode, context, requestURI);
        }
    }

    protected void sendRequest(Request request) throws IOException {

        // execute blocks the worker thread until the response arrives; the response is not closed
        // here, because closing it would also close the body stream passed to the handlers.
        Response response = getHttpClient().newCall(request).execute();

            responseBody = (response.body() != null) ? response.body().byteStream() : null;
            respCode = response.code();
            success = response.isSuccessful();
            // Scheme and host come from the request that produced the response, so after a
            // redirect they belong to the final hop; path, query and any non-default port are
            // dropped.
            HttpUrl originalUrl = response.request().url();
            HttpUrl.Builder builder = new HttpUrl.Builder();
            builder.scheme(originalUrl.scheme())
                    .host(originalUrl.host());
            requestURI = builder.build().toString();
    }


    /**
     * Compared with the current thread in run to detect execution on the UI thread.
     */
    protected Thread getMainThread() {
        return Looper.getMainLooper().getThread();
    }
}
