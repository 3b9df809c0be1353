/*
 * Parses SponsoredData from JSON through a single Gson obtained from JsonParseUtils, returning
 * null when the element is missing or JSON null.
 */
package com.garrivik.milestone.deserialiser;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.models.SponsoredData;

import java.lang.reflect.Type;

public class SponsoredDataDeserialiser implements JsonDeserializer<SponsoredData> {

    /**
     * Created once when the class loads and shared by every call and every instance, unlike the
     * sibling deserialisers, which build a Gson on each call.
     */
    static Gson gson = JsonParseUtils.getGsonBuilder();

    @Override
    public SponsoredData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json != null && !json.isJsonNull()) {

            SponsoredData sponsoredData = null;

            sponsoredData = gson.fromJson(json, SponsoredData.class);

            return sponsoredData;
        }
        return null;
    }
}
