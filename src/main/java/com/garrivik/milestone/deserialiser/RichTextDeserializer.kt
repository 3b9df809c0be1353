/*
 * Stores the raw JSON text of an element in a new RichText instead of binding its fields.
 */
package com.garrivik.milestone.deserialiser

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.garrivik.milestone.models.RichText

import java.lang.reflect.Type

class RichTextDeserializer : JsonDeserializer<RichText> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?) =
            RichText().also {
                // A Kotlin null element gives an empty string.
                it.data = json?.toString() ?: ""
            }
}
