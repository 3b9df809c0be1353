/*
 * Builds a BotAttachmentResponse from JSON with a separate Gson whose one custom adapter is
 * DateTypeAdapter for Date fields, and returns null for a missing or JSON-null element.
 */
package com.garrivik.milestone.deserialiser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.garrivik.milestone.adapters.DateTypeAdapter;
import com.garrivik.milestone.spotbots.models.BotAttachmentResponse;

import java.lang.reflect.Type;
import java.util.Date;

public class BotAttachmentResponseDeserialiser implements JsonDeserializer<BotAttachmentResponse> {
    @Override
    public BotAttachmentResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json != null && !json.isJsonNull()) {
            // A new Gson is created on every call; it has no adapter for BotAttachmentResponse,
            // which keeps fromJson from recursing into deserialize.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new DateTypeAdapter())
                    .create();
            return gson.fromJson(json, BotAttachmentResponse.class);
        } else {
            return null;
        }
    }
}
