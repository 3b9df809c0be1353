package com.evmemex.oneapp.eventhandlers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class that handles a request by a module to upsert user details.
 */
public class UpsertUserHandler extends PersistenceHandler {

    /**
     * {@inheritDoc}
     */
    protected void doHandleEvent() throws JSONException {
        // The whole body is guarded, so a missing tenantName, a non-numeric loginTimeMS or a store
        // error marks the event failed instead of throwing.
        try {
            String tenantName = dataObject.getString("tenantName");
            // loginTimeMS arrives as a string such as "1500" and is parsed to a long.
            long loginTimeMS = Long.parseLong(dataObject.getString("loginTimeMS"));
            int tenantID = dataStore.getTenantID(tenantName);

            // product IDs are optional and default to null when absent
            String dimensionsID = getStringAttribute(dataObject, "dimensionsID", null);
            String proID = getStringAttribute(dataObject, "proID", null);
            String talkID = getStringAttribute(dataObject, "talkID", null);

            dataStore.upsertUser(tenantID, loginTimeMS, dimensionsID, proID, talkID);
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
