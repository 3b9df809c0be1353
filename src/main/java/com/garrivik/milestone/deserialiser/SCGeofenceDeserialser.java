/*
 * Maps a geofence JSON element onto SCGeoLocation with a freshly built Gson that has only
 * DateTypeAdapter for Date fields; absent or JSON-null input gives null.
 */
package com.garrivik.milestone.deserialiser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.garrivik.milestone.adapters.DateTypeAdapter;
import com.garrivik.milestone.models.SCGeoLocation;

import java.lang.reflect.Type;
import java.util.Date;

public class SCGeofenceDeserialser implements JsonDeserializer<SCGeoLocation> {
    @Override
    public SCGeoLocation deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json != null && !json.isJsonNull()) {
            // SCGeoLocation is not registered on this builder, so the call below parses it by
            // reflection instead of looping back into deserialize.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new DateTypeAdapter())
                    .create();
            return gson.fromJson(json, SCGeoLocation.class);
        } else {
            return null;
        }
    }
}
