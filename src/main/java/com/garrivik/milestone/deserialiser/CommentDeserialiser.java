/*
 * Reads a Comment from JSON, passing Date, SpotUser and Attachment fields to their own adapters
 * through a Gson built for this call; a null or JSON-null input gives null.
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
import com.garrivik.milestone.models.Comment;
import com.garrivik.milestone.models.SpotUser;

import java.lang.reflect.Type;
import java.util.Date;

public class CommentDeserialiser implements JsonDeserializer<Comment> {
    @Override
    public Comment deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json != null && !json.isJsonNull()) {
            // Comment is not registered on this builder; registering CommentDeserialiser here
            // would make fromJson call back into this method without end.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new DateTypeAdapter())
                    .registerTypeAdapter(SpotUser.class, new UserDeseriliser())
                    .registerTypeAdapter(Attachment.class, new AttachmentDeserialiser())
                    .create();
            return gson.fromJson(json, Comment.class);
        } else {
            return null;
        }
    }
}
