/*
 * Deletes the global data stored under the request's key and replies with a success flag; a
 * PersistenceException is logged and reported as success false.
 */
package com.evmemex.oneapp.eventhandlers;

import com.evmemex.mobile.common.logging.ILogger;
import com.evmemex.mobile.common.logging.LogFactory;
import com.evmemex.oneapp.persistence.PersistenceException;

import org.json.JSONException;

public class DeleteGlobalDataHandler extends PersistenceHandler {

    ILogger logger;

    public DeleteGlobalDataHandler() {
        logger = LogFactory.getInstance().getLogger();
    }

    @Override
    public void doHandleEvent() throws JSONException {
        // getString throws JSONException when the key is missing, which aborts handleEvent before
        // any delete or response.
        String key = dataObject.getString("key");
        try {
            dataStore.deleteGlobalData(key);
        } catch (PersistenceException e) {
            logger.e("Unable to delete global data of key: " + key, e);
            pass = false;
        }
    }

    @Override
    protected String getResponseData() throws JSONException {
        // message is never set here, so the reply carries only success.
        return createResponseObject().toString();
    }

}
