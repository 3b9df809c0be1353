/*
 * Turns a JSON element into an OrderDataDateRange using a Gson built anew on every call, where
 * ValueFormat values go through ValueFormatDeserializer and everything else binds by reflection.
 */
package com.garrivik.milestone.deserialiser

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.garrivik.milestone.models.OrderDataDateRange
import com.garrivik.milestone.models.ValueFormat

import java.lang.reflect.Modifier
import java.lang.reflect.Type

class OrderDataDateDeserializer : JsonDeserializer<OrderDataDateRange> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): OrderDataDateRange? {
        return json?.let {
            if (json.isJsonNull) return null
            // Final, transient and static fields are skipped, so a field backing a Kotlin val
            // keeps its default.
            val gsonBuilder = GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
            gsonBuilder.registerTypeAdapter(ValueFormat::class.java, ValueFormatDeserializer())
            val gson: Gson = gsonBuilder.create()
            return gson.fromJson(json, OrderDataDateRange::class.java)
        }
    }
}
