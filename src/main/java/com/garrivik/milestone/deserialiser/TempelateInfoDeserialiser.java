/*
 * Reads template data into TemplateData using a Gson built on each call with DateTypeAdapter for
 * Date fields, and returns null for a missing or JSON-null element.
 */
package com.garrivik.milestone.deserialiser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.garrivik.milestone.adapters.DateTypeAdapter;
import com.garrivik.milestone.models.TemplateData;

import java.lang.reflect.Type;
import java.util.Date;

public class TempelateInfoDeserialiser implements JsonDeserializer<TemplateData> {
    @Override
    public TemplateData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json != null && !json.isJsonNull()) {
            // TemplateData has no adapter on this builder, so fromJson fills it by reflection
            // rather than calling this class again.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new DateTypeAdapter())
                    .create();
            return gson.fromJson(json, TemplateData.class);
        } else {
            return null;
        }
    }
}
