/*
 * Wraps the Gson supplied by the converter classes; the Type-taking toJson and both fromJson
 * overloads return null for null input without calling Gson, while toJson(value) passes null on.
 */
package com.garrivik.milestone.data.converters

import com.google.gson.Gson
import java.lang.reflect.Type

class SerializationManager(private val gson: Gson) {
    fun toJson(value: Any?): String? {
        return gson.toJson(value)
    }

    fun toJson(value: Any?, clazz: Type): String? {
        return value?.let { gson.toJson(value, clazz) }
    }

    fun <T> fromJson(value: String?, clazz: Class<T>): T? {
        return value?.let { gson.fromJson(value, clazz) }
    }

    fun <T> fromJson(value: String?, clazz: Type): T? {
        return value?.let { gson.fromJson<T>(value, clazz) }
    }
}
