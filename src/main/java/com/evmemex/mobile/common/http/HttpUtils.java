/*
 * Holds one shared instance that URL-encodes strings with UTF-8 form encoding and logs any
 * failure.
 */
package com.evmemex.mobile.common.http;

import com.evmemex.mobile.common.logging.CommonLog;

import java.net.URLEncoder;

public class HttpUtils {

    private static final String LOG_PREFIX = "HttpUtils::";

    private static final HttpUtils instance = new HttpUtils();
    public static HttpUtils getInstance() {
        return instance;
    }
    private HttpUtils() {
    }

    public String urlEncode(String string) {
        // Stays null when encode throws, including for a null input, so callers must check for
        // null; e.g. "a b&c" becomes "a+b%26c".
        String encodedValue = null;

        try {
            encodedValue = URLEncoder.encode(string, "UTF-8");
        }
        catch (Exception e) {
            CommonLog.e(LOG_PREFIX + "Error url encoding string: " + string, e);
        }

        return encodedValue;
    }
}
