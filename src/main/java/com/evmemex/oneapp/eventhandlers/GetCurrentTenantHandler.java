/*
 * Replies with the current tenant as JSON. Any data-store exception sets success to false and
 * carries its message.
 */
package com.evmemex.oneapp.eventhandlers;

import com.evmemex.oneapp.persistence.Tenant;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCurrentTenantHandler extends PersistenceHandler {

    Tenant tenant;

    @Override
    protected void doHandleEvent() throws JSONException {

        try {
            tenant = dataStore.getCurrentTenant();
        } catch (Exception e) {
            pass = false;
            message = e.getMessage();
        }
    }

    @Override
    protected String getResponseData() throws JSONException {
        // The tenant is converted only on success; on failure, the value is omitted.
        JSONObject value = pass ? tenant.toJsonObject() : null;
        return createResponseObject(value).toString();
    }

}
