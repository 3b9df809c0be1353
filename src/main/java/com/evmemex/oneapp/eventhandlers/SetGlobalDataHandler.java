/*
 * Handles the 'SetGlobalData' event by reading the "key" and "value" strings from the event data
 * and storing them through the data store's saveData, then replying with the base response object.
 */
package com.evmemex.oneapp.eventhandlers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class that handles the 'SetGlobalData' event.
 */
public class SetGlobalDataHandler extends PersistenceHandler {

    /**
     * {@inheritDoc}
     */
    public void doHandleEvent() throws JSONException {
        String key = dataObject.getString("key");
        String value = dataObject.getString("value");
        // No try block here, so a failing getString, for example on a missing "key", throws
        // JSONException out of doHandleEvent.
        dataStore.saveData(key, value);
    }

    @Override
    protected String getResponseData() throws JSONException {
        JSONObject responseDataJSON = createResponseObject();
        return responseDataJSON.toString();
    }
}
