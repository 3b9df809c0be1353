/*
 * Replies with the user data stored under the request's key and echoes the key. A data-store
 * exception sets success to false and sends its message instead of a value. A missing key throws
 * before the lookup.
 */
package com.evmemex.oneapp.eventhandlers;

import org.json.JSONException;

public class GetUserDataHandler extends  PersistenceHandler {

    String key;
    String qryData;

    @Override
    protected void doHandleEvent() throws JSONException {

        key = dataObject.getString("key");
        try {
            qryData = dataStore.getUserData(key);
        } catch (Exception e) {
            pass = false;
            message = e.getMessage();
        }
    }

    @Override
    protected String getResponseData() throws JSONException {
        return createResponseObject(qryData, key).toString();
    }
}
