/*
 * Abstract OkHttp web socket listener that adds only shared close status codes for subclasses to
 * pass when closing.
 */
package com.evmemex.mobile.common.http;

import okhttp3.WebSocketListener;

public abstract class BaseWebSocketListener extends WebSocketListener {

    public static final int NORMAL_CLOSURE_STATUS = 1000;
    public static final int UNSUPPORTED_INPUT_CLOSURE_STATUS = 1003;
    public static final int FAILURE_CLOSURE_STATUS = 1008;

}
