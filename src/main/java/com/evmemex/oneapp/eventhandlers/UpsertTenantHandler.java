/*
 * Handles a tenant upsert by reading the name, the attributes string and the product list from the
 * event data, passing them to the data store, and replying with the base response object that
 * reports success or the failure message.
 */
package com.evmemex.oneapp.eventhandlers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class that handles a request by a module to upsert tenant details.
 */
public class UpsertTenantHandler extends PersistenceHandler {

    /**
     * {@inheritDoc}
     */
    public void doHandleEvent() throws JSONException {
        String name = dataObject.getString("name");
        // The attributes are passed on as one string, not parsed, matching the attributesJSON
        // parameter of upsertTenant.
        String attributes = dataObject.getString("attributes");

        // The JSON array is copied into a Java list in index order, so ["a","b"] becomes [a, b].
        // An empty array gives an empty list.
        JSONArray productsArray = dataObject.getJSONArray("products");
        List<String> products = new ArrayList<>();
        for(int i=0; i < productsArray.length(); ++i) {
            products.add(productsArray.getString(i));
        }

        // A store failure is turned into pass=false plus the message instead of being thrown.
        try {
            dataStore.upsertTenant(name, attributes, products);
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
