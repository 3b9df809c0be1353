/*
 * Deserialises a NewLike whose nested Post and Comment values go to PostDeserializer and
 * CommentDeserialiser and whose dates go to DateTypeAdapter. Each of those adapters builds its own
 * Gson, so one like can create several Gson instances during a single parse; a missing or
 * JSON-null element yields null.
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
import com.garrivik.milestone.models.request.NewLike;

import java.lang.reflect.Type;
import java.util.Date;

public class LikeDeserialiser implements JsonDeserializer<NewLike> {
    @Override
    public NewLike deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json != null && !json.isJsonNull()) {
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new DateTypeAdapter())
                    .registerTypeAdapter(Post.class, new PostDeserializer())
                    .registerTypeAdapter(Comment.class, new CommentDeserialiser())
                    .create();
            // Only the nested types use custom adapters; the fields of NewLike itself are filled
            // by reflection.
            return gson.fromJson(json, NewLike.class);
        } else {
            return null;
        }
    }
}
