/*
 * Fallback for requests with no usable handler class. It does nothing, and
 * sendResponseSynchronously returns false, so no reply is sent.
 */
package com.evmemex.oneapp.eventhandlers;

import org.json.JSONException;

public class NoOpHandler extends BaseHandler {

    @Override
    protected void doHandleEvent() throws JSONException {}

    @Override
    protected String getResponseData() throws JSONException {
        return null;
    }

    @Override
    protected boolean sendResponseSynchronously() {
        return false;
    }
}
