/*
 * Turns a JSON element into a Post with a per-call Gson that routes RichText values to
 * RichTextDeserializer and TemplateData values to TemplateDataDeserializer, which in turn reaches
 * OrderDataDateDeserializer and ValueFormatDeserializer for deeper fields.
 */
package com.garrivik.milestone.deserialiser

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.RichText
import com.garrivik.milestone.models.TemplateData

import java.lang.reflect.Modifier
import java.lang.reflect.Type

class PostParserDeserializer : JsonDeserializer<Post> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Post? {
        return json?.let {
            // A Kotlin null or JSON null element yields a null Post, and this return exits
            // deserialize itself, not only the let block.
            if (json.isJsonNull) return null
            val gsonBuilder = GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
            gsonBuilder.registerTypeAdapter(RichText::class.java, RichTextDeserializer())
            gsonBuilder.registerTypeAdapter(TemplateData::class.java, TemplateDataDeserializer())
            val gson: Gson = gsonBuilder.create()
            return gson.fromJson(json, Post::class.java)
        }
    }
}
