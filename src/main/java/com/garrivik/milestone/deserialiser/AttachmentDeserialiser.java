/*
 * Turns an attachment JSON element into an Attachment by handing it to a fresh Gson that reads
 * dates through DateTypeAdapter; a missing or JSON-null element gives null.
 */
package com.garrivik.milestone.deserialiser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.garrivik.milestone.adapters.DateTypeAdapter;
import com.garrivik.milestone.models.Attachment;

import java.lang.reflect.Type;
import java.util.Date;

public class AttachmentDeserialiser implements JsonDeserializer<Attachment> {
    @Override
    public Attachment deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json != null && !json.isJsonNull()) {
            // The inner Gson does not register this class, so fromJson fills Attachment by
            // reflection instead of calling back here.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new DateTypeAdapter())
                    .create();
            return gson.fromJson(json, Attachment.class);
        } else {
            return null;
        }
    }
}
