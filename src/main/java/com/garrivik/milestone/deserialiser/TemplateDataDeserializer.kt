/*
 * Parses TemplateData by reflection with RichText and OrderDataDateRange adapters, then rebuilds
 * descriptionRichText from the raw JSON so that field always holds the source text of that member.
 */
package com.garrivik.milestone.deserialiser

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.garrivik.milestone.models.OrderDataDateRange
import com.garrivik.milestone.models.RichText
import com.garrivik.milestone.models.TemplateData

import java.lang.reflect.Modifier
import java.lang.reflect.Type

class TemplateDataDeserializer : JsonDeserializer<TemplateData> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): TemplateData? {
        return json?.let {
            if (json.isJsonNull) return null
            val gsonBuilder = GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
            gsonBuilder.registerTypeAdapter(RichText::class.java, RichTextDeserializer())
            gsonBuilder.registerTypeAdapter(OrderDataDateRange::class.java, OrderDataDateDeserializer())
            val gson: Gson = gsonBuilder.create()
            return gson.fromJson(json, TemplateData::class.java).also {
                // Whatever the reflective pass put here is replaced by a fresh RichText.
                it.descriptionRichText = RichText()
                // For an input of {"descriptionRichText":{"ops":[]}} the data becomes the text
                // {"ops":[]}, and a missing key gives an empty string.
                it.descriptionRichText?.data = json.asJsonObject?.get("descriptionRichText")?.toString() ?: ""
            }
        }
    }
}
