/*
 * Builds a SpotUser from JSON with a per-call Gson whose Date fields use DateTypeAdapter. The
 * comment, post and comment-create deserialisers register it as their user adapter. It returns
 * null for absent or JSON-null input.
 */
package com.garrivik.milestone.deserialiser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.garrivik.milestone.adapters.DateTypeAdapter;
import com.garrivik.milestone.models.SpotUser;

import java.lang.reflect.Type;
import java.util.Date;

public class UserDeseriliser implements JsonDeserializer<SpotUser> {
    @Override
    public SpotUser deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json != null && !json.isJsonNull()) {
            // SpotUser is left off this builder so that fromJson does not recurse into
            // deserialize.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new DateTypeAdapter())
                    .create();
            return gson.fromJson(json, SpotUser.class);
        } else {
            return null;
        }
    }
}
