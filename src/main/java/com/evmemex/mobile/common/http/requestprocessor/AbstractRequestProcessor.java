package com.evmemex.mobile.common.http.requestprocessor;

import android.os.Handler;
import android.os.Looper;

import com.evmemex.mobile.common.data.IDatabaseMgr;
import com.evmemex.mobile.common.http.cookie.CookieStore;
import com.evmemex.mobile.common.util.SecureHeader;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Base for request processors. It builds the common request headers and holds a single worker
 * thread plus a main-thread Handler for posting results.
 */
public abstract class AbstractRequestProcessor implements Runnable {

    private static final String MOBILE_APP_HEADER = "MobileApp";
    private static final String USER_AGENT = "User-Agent";
    public static final String XSRF_TOKEN_COOKIE_NAME = "XSRF-TOKEN";
    public static final String XSRF_TOKEN_REQUEST_HDR_NAME = "X-XSRF-TOKEN";
    public static final String MOBILE_APP_USER_AGENT = "MOBILE_APP_USER_AGENT";

    protected Executor executor;
    protected Handler mainHandler;
    protected String uri;
    protected String userAgentString;

    private final OkHttpClient httpClient;
    /*
     * A key value structure used as input to the processor for headers/header values
     */
    protected Map<String,String> headers;

    private final CookieStore cookieStore;
    private final SecureHeader secureHeader;
    private final IDatabaseMgr dbMgr;

    public AbstractRequestProcessor(OkHttpClient httpClient, CookieStore cookieStore, SecureHeader secureHeader,
                                    IDatabaseMgr dbMgr) {
        // There is only one thread, so submitted work runs one task at a time, in submission
        // order.
        this.executor = Executors.newSingleThreadExecutor();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.httpClient = httpClient;
        this.cookieStore = cookieStore;
        this.secureHeader = secureHeader;
        this.dbMgr = dbMgr;
    }

    /*
     * Add any required headers to this request
     */
    protected void addHeadersToRequest(Request.Builder requestBuilder, boolean requiresXsrfToken, HttpUrl url) {

        // Prepend okhttp's default user agent string, since we are overriding it
        requestBuilder.addHeader(USER_AGENT, getOKHttpUserAgentString() + " " + getMobileAppUserAgentString());

        String encodedHeader = getSecureHeader().getStoredAppHeader();
        // An empty stored header means no MobileApp header is sent.
        if (!encodedHeader.isEmpty()) {
            requestBuilder.addHeader(MOBILE_APP_HEADER, encodedHeader);
        }

        // Only add XSRF header when required.
        if (requiresXsrfToken) {
            // Must run before the copy loop below. The token is put into headers, and only that
            // loop moves headers onto the request.
            addXsrfTokenHeader();
        }
        // The User-Agent built above takes this key's place. Removal is case-sensitive, so only
        // the exact key "User-Agent" is dropped. headers must be non-null here.
        headers.remove(USER_AGENT);

        // Add the headers passed to the request builder
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            requestBuilder.addHeader(entry.getKey(), entry.getValue());
        }

        // Add the Origin header (scheme, host and port) when a URL is given
        if (url != null) {
            // Only scheme, host and port are copied, so path and query are left out of Origin.
            // A default port is omitted by HttpUrl when the URL is rendered.
            HttpUrl.Builder builder = new HttpUrl.Builder();
            builder.scheme(url.scheme()).host(url.host()).port(url.port());
            String origin = builder.build().toString();
            // The built URL ends with the root slash. Stripping it leaves only scheme, "://",
            // host and any non-default port.
            origin = origin.endsWith("/") ? origin.substring(0, origin.length() - 1) : origin;
            requestBuilder.addHeader("Origin", origin);
        }
    }

    protected String getMobileAppUserAgentString() {
        // A non-empty stored value replaces userAgentString for this request.
        String storedUserAgent = dbMgr.getDeviceProperty(MOBILE_APP_USER_AGENT);
        //Check if there is a stored User Agent that we should use in this request instead
        return storedUserAgent.isEmpty() ? userAgentString : storedUserAgent;
    }

    protected String getOKHttpUserAgentString() {
        return "okhttp/4.9.0";
    }

    protected CookieStore getCookieStore() {
        return cookieStore;
    }

    protected SecureHeader getSecureHeader() {
        return secureHeader;
    }

    protected OkHttpClient getHttpClient() {
        return httpClient;
    }

    private void addXsrfTokenHeader() {
        HttpUrl url = HttpUrl.parse(uri);
        // Only the first cookie named XSRF-TOKEN is used. With none, no token header is added.
        List<Cookie> cookies = getCookieStore().loadForRequest(url);
        for (Cookie cookie : cookies) {
            if (cookie.name().equals(XSRF_TOKEN_COOKIE_NAME)) {
                headers.put(XSRF_TOKEN_REQUEST_HDR_NAME, cookie.value());
                break;
            }
        }
    }
}
