/*
 * Converts a post JSON element into a Post using a per-call Gson that sends Date values to
 * DateTypeAdapter, Comment values to CommentDeserialiser and SpotUser values to UserDeseriliser; a
 * null or JSON-null element returns null.
 */
package com.garrivik.milestone.deserialiser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.garrivik.milestone.adapters.DateTypeAdapter;
import com.garrivik.milestone.models.Comment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SpotUser;

import java.lang.reflect.Type;
import java.util.Date;

public class PostDeserializer implements JsonDeserializer<Post> {
    @Override
    public Post deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json != null && !json.isJsonNull()) {
            // Post itself is left unregistered, so fromJson reflects over it rather than
            // re-entering this deserialiser; comments inside the post then go through
            // CommentDeserialiser, which builds yet another Gson.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new DateTypeAdapter())
                    .registerTypeAdapter(Comment.class, new CommentDeserialiser())
                    .registerTypeAdapter(SpotUser.class, new UserDeseriliser())
                    .registerTypeAdapter(AttachmentDeserialiser.class, new AttachmentDeserialiser())
                    .create();
            return gson.fromJson(json, Post.class);
        } else {
            return null;
        }
    }
}
