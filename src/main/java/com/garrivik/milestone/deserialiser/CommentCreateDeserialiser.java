/*
 * Parses the reply to creating a comment into CommentCreateResponse. A Gson built per call routes
 * nested Date, SpotUser, Attachment and Post values to their own adapters, and each of those
 * adapters builds its own Gson in turn, so a user inside a post reaches UserDeseriliser two levels
 * down. Missing or JSON-null input returns null.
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
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.models.request.CommentCreateResponse;

import java.lang.reflect.Type;
import java.util.Date;

public class CommentCreateDeserialiser implements JsonDeserializer<CommentCreateResponse> {

    @Override
    public CommentCreateResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json != null && !json.isJsonNull()) {
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new DateTypeAdapter())
                    .registerTypeAdapter(SpotUser.class, new UserDeseriliser())
                    .registerTypeAdapter(Attachment.class, new AttachmentDeserialiser())
                    .registerTypeAdapter(Post.class, new PostDeserializer())
                    .create();
            // CommentCreateResponse itself has no adapter here, so Gson reflects over its fields
            // and hands the typed children to the adapters registered above.
            return gson.fromJson(json, CommentCreateResponse.class);
        } else {
            return null;
        }
    }
}
