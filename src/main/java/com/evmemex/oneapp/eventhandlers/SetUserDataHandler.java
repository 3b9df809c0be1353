/*
 * Handles the 'SetUserData' event by storing one key/value pair as user data and replying with the
 * base response object, which carries the pass flag and message.
 */
package com.evmemex.oneapp.eventhandlers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class that handles the 'SetUserData' event.
 */
public class SetUserDataHandler extends PersistenceHandler {

    /**
     * {@inheritDoc}
     */
    protected void doHandleEvent() throws JSONException {
        String key = dataObject.getString("key");
        String value = dataObject.getString("value");
        // Only the store call is guarded, so a missing "key" or "value" still throws
        // JSONException, while any store failure marks the response failed with the exception's
        // message.
        try {
            dataStore.setUserData(key, value);
        } catch (Exception e) {
            pass = false;
            message = e.getMessage();
        }
    }

    @Override
    protected String getResponseData() throws JSONException {
        JSONObject responseDataJSON = createResponseObject();
        return responseDataJSON.toString();
    }
}
