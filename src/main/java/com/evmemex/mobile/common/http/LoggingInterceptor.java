/*
 * Logs each outgoing request and its response at debug level, passes the request on unchanged and
 * returns the response as received.
 */
package com.evmemex.mobile.common.http;

import com.evmemex.mobile.common.logging.CommonLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggingInterceptor implements Interceptor {

    private static final String LOG_PREFIX = "LoggingInterceptor::";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        String requestMethod = request.method();
        String requestHeaders = request.headers().toString();
        // Timing starts before the request log, so the elapsed time covers that log plus the rest
        // of the chain; e.g. a 2,500,000 ns gap prints as 2.5ms.
        long t1 = System.nanoTime();
        //FULL LOG, NOT OBFUSCATED
        CommonLog.d(LOG_PREFIX + "Sending request " + requestMethod + " " + request.url() + " on " + chain.connection()
                + "\nHeaders (" + request.headers().size() + "):\n" + requestHeaders);

        // If proceed throws, the exception propagates and no response line is logged.
        Response response = chain.proceed(request);

        String responseHeaders = response.headers().toString();
        long t2 = System.nanoTime();
        //FULL LOG, NOT OBFUSCATED
        CommonLog.d(LOG_PREFIX + "Received response for " + response.request().url() + " in " + (t2 - t1) / 1e6d + "ms\n"
                + response.protocol() + " " + response.code() + " " + response.message() + "\nHeaders:\n" + responseHeaders);
        return response;
    }
}
