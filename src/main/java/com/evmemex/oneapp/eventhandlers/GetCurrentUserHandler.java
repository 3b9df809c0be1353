/*
 * Replies with the current user's details string as the value. Any data-store exception sets
 * success to false and carries its message; the value then stays null and is omitted.
 */
package com.evmemex.oneapp.eventhandlers;

import org.json.JSONException;

public class GetCurrentUserHandler extends PersistenceHandler {

    String userDetails;

    @Override
    protected void doHandleEvent() throws JSONException {

        try {
            userDetails = dataStore.getCurrentUser();
        } catch (Exception e) {
            pass = false;
            message = e.getMessage();
        }
    }

    @Override
    protected String getResponseData() throws JSONException {
        return createResponseObject(userDetails).toString();
    }

}
