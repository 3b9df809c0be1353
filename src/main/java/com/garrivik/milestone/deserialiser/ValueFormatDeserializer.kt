/*
 * Turns a JSON element into a ValueFormat with a per-call Gson that hands Date fields to
 * DateTypeAdapter and binds the rest by reflection, and it is the step OrderDataDateDeserializer
 * uses for ValueFormat values.
 */
package com.garrivik.milestone.deserialiser

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.garrivik.milestone.adapters.DateTypeAdapter
import com.garrivik.milestone.models.ValueFormat

import java.lang.reflect.Modifier
import java.lang.reflect.Type
import java.util.Date

class ValueFormatDeserializer : JsonDeserializer<ValueFormat> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ValueFormat? {
        return json?.let {
            if (json.isJsonNull) return null
            // Final fields are excluded along with transient and static ones, so they are neither
            // read nor set.
            val gsonBuilder = GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
            gsonBuilder.registerTypeAdapter(Date::class.java, DateTypeAdapter())
            val gson: Gson = gsonBuilder.create()
            return gson.fromJson(json, ValueFormat::class.java)
        }
    }

}
