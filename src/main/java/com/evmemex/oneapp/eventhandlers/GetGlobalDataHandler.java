/*
 * Replies with the global value stored under the request's key and echoes the key. Lookup errors
 * are not caught here, so they propagate and no response is sent.
 */
package com.evmemex.oneapp.eventhandlers;

import org.json.JSONException;

public class GetGlobalDataHandler extends PersistenceHandler {

    String key;
    private String qryValue;

    @Override
    public void doHandleEvent() throws JSONException {
        key = dataObject.getString("key");
        qryValue = dataStore.getData(key);
    }

    @Override
    protected String getResponseData() throws JSONException {
        return createResponseObject(qryValue, key).toString();
    }

}
