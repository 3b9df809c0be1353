package com.evmemex.oneapp.utils;

import java.io.UnsupportedEncodingException;

/**
 * Base64 encoding and decoding of UTF-8 strings, typically used for url parameter values of native urls.
 */
public class Base64 {

    /**
     * Encodes a string to a Base64 string.
     * @param urlStr the string to encode
     * @return the encoded string
     * @throws UnsupportedEncodingException
     */
    public String encode(String urlStr) throws UnsupportedEncodingException {
        byte[] bytes = urlStr.getBytes("UTF-8");
        // NO_WRAP keeps the output on one line with no line breaks, so it can sit in a url
        // parameter.
        return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
    }

    /**
     * Decodes a Base64 string.
     * @param urlStr the Base64 string
     * @return the decoded string
     * @throws UnsupportedEncodingException
     */
    public String decode(String urlStr) throws UnsupportedEncodingException {
        byte[] bytes = urlStr.getBytes("UTF-8");
        // Malformed input throws IllegalArgumentException; NativeURL catches it and keeps the raw
        // value.
        bytes = android.util.Base64.decode(bytes, android.util.Base64.NO_WRAP);
        // Bytes that are not valid UTF-8 become replacement characters instead of failing.
        return new String(bytes, "UTF-8");
    }
}
