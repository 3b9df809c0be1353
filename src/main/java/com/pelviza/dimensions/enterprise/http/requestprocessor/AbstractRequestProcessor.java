/*
 * Base for runnable HTTP request processors built on OkHttp, holding the client, cookie store and
 * secure-header source, plus a single-thread executor and a main-looper handler for subclasses.
 * Its shared step, addHeadersToRequest, fills a Request.Builder from the subclass-set uri and
 * headers fields: a combined User-Agent, an optional MobileApp header, an optional XSRF token
 * taken from the cookie store, the caller's headers and an Origin header.
 */
package com.pelviza.dimensions.enterprise.http.requestprocessor;

import android.os.Handler;
import android.os.Looper;

import com.pelviza.dimensions.enterprise.data.DBMgr;
import com.evmemex.mobile.common.http.cookie.CookieStore;
import com.pelviza.dimensions.enterprise.util.SecureHeader;
import com.pelviza.dimensions.enterprise.util.WFDUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@SuppressWarnings("PMD.BeanMembersShouldSerialize")
public abstract class AbstractRequestProcessor implements Runnable {
    public static final String XSRF_TOKEN_REQUEST_HDR_NAME = "X-XSRF-TOKEN";
    public static final String XSRF_TOKEN_COOKIE_NAME = "XSRF-TOKEN";

    private static final String MOBILE_APP_HEADER = "MobileApp";
    private static final String USER_AGENT = "User-Agent";

    private final SecureHeader secureHeader;
    private final OkHttpClient httpClient;
    private final CookieStore cookieStore;
    protected Executor executor = Executors.newSingleThreadExecutor();
    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    protected String uri;
    protected Map<String, String> headers;

    public AbstractRequestProcessor(OkHttpClient httpClient, CookieStore cookieStore, SecureHeader secureHeader) {
        this.httpClient = httpClient;
        this.cookieStore = cookieStore;
        this.secureHeader = secureHeader;
    }

    /**
     * Assembles the headers to include in the okhttp3 Request object.
     *
     * @param currentRequestUrl : Example value :
     *                          - With uri = https://server.example/dimensions/v1/userprofiles/ , this value is https://server.example/
     */
    protected void addHeadersToRequest(final Request.Builder builder, final boolean addXsrfToken, final HttpUrl currentRequestUrl) {
        // User-Agent is the fixed OkHttp string from getOKHttpUserAgentString, one space, then the
        // app user agent.
        builder.addHeader(USER_AGENT, getOKHttpUserAgentString() + " "
                + getMobileAppUserAgentString());

        final String mobileApp = getSecureHeader().getStoredAppHeader();
        if (!mobileApp.isEmpty()) {
            builder.addHeader(MOBILE_APP_HEADER, mobileApp);
        }

        // The token is put into the headers map before the copy loop below, so it is sent with the
        // caller's headers; headers and, when this flag is true, uri must already be set.
        if (addXsrfToken) {
            addXsrfTokenHeader();
        }

        //Drop any caller-supplied "User-Agent" so the one set above is used
        headers.remove(USER_AGENT);

        // Builder.addHeader appends, so each entry is added alongside the headers already set
        // above.
        for (final String key : headers.keySet()) {
            builder.addHeader(key, headers.get(key));
        }

        //The "Origin" header is the request's scheme, host and any non-default port, without a trailing slash
        if (currentRequestUrl != null) {
            HttpUrl.Builder httpUrlBuilder = new HttpUrl.Builder();
            String urlStringToProcess = httpUrlBuilder
                    .scheme(currentRequestUrl.scheme())
                    .host(currentRequestUrl.host())
                    .port(currentRequestUrl.port())
                    .build()
                    .toString();
            urlStringToProcess = urlStringToProcess.endsWith("/")
                    ? urlStringToProcess.substring(0, urlStringToProcess.length() - 1)
                    : urlStringToProcess;

            builder.addHeader("Origin", urlStringToProcess);
        }
    }

    protected String getMobileAppUserAgentString() {
        // The stored device property wins unless it is empty, in which case the default string
        // from WFDUtils is used; the property must not be null.
        final String mobAppUserAgent = getDBMgr().getDeviceProperty("MOBILE_APP_USER_AGENT");
        return mobAppUserAgent.isEmpty() ? getWFDUtils().getUserAgentString() : mobAppUserAgent;
    }

    protected CookieStore getCookieStore() {
        return this.cookieStore;
    }

    /**
     * Finds the cookies the store would send to uri and copies the value of the first one named
     * XSRF-TOKEN into headers as X-XSRF-TOKEN; with no such cookie the map is left unchanged.
     */
    private void addXsrfTokenHeader() {
        HttpUrl httpUrl = HttpUrl.parse(uri);
        List<Cookie> cookieList = getCookieStore().loadForRequest(httpUrl);
        for (Cookie cookie : cookieList) {
            if (cookie.name().equals(XSRF_TOKEN_COOKIE_NAME)) {
                headers.put(XSRF_TOKEN_REQUEST_HDR_NAME, cookie.value());
                break;
            }
        }
    }

    protected String getOKHttpUserAgentString() {
        return "okhttp/4.9.0";
    }

    protected SecureHeader getSecureHeader() {
        return this.secureHeader;
    }

    protected OkHttpClient getHttpClient() {
        return this.httpClient;
    }

    //ABSTRACTIONS
    protected WFDUtils getWFDUtils() {
        return WFDUtils.getInstance();
    }

    protected DBMgr getDBMgr() {
        return DBMgr.getInstance();
    }
}
