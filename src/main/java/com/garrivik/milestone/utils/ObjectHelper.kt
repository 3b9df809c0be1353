package com.garrivik.milestone.utils

import android.widget.EditText
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import org.json.JSONArray
import org.json.JSONObject
import java.util.Arrays

/**
 * Null-safe checks used across the module: emptiness and size of text, collections, maps, arrays
 * and JSON values, and comparison of values.
 */
object ObjectHelper {

    /**
     * Null counts as empty. Text, collections, maps, arrays and JSON objects or arrays are empty
     * when they hold nothing; any other value is not empty.
     */
    @JvmStatic
    fun isEmpty(`object`: Any?): Boolean = `object` == null || sizeOf(`object`) == 0

    @JvmStatic
    fun isNotEmpty(`object`: Any?): Boolean = !isEmpty(`object`)

    /**
     * The length of text, or the number of entries a collection, map, array or JSON value holds.
     * Null, JSON null and any other value give 0.
     */
    @JvmStatic
    fun getSize(`object`: Any?): Int = sizeOf(`object`) ?: 0

    // Null for a value that has no size of its own, such as a number or a model.
    private fun sizeOf(`object`: Any?): Int? = when (`object`) {
        null -> null
        is JsonNull -> 0
        is CharSequence -> `object`.length
        is Collection<*> -> `object`.size
        is Map<*, *> -> `object`.size
        is JsonObject -> `object`.size()
        is JsonArray -> `object`.size()
        is JSONObject -> `object`.length()
        is JSONArray -> `object`.length()
        else -> if (`object`.javaClass.isArray) java.lang.reflect.Array.getLength(`object`) else null
    }

    /**
     * Text compares ignoring case; other values compare with equals. Two nulls are the same.
     */
    @JvmStatic
    fun isSame(first: Any?, second: Any?): Boolean =
        if (first is String && second is String) first.equals(second, ignoreCase = true) else first == second

    @JvmStatic
    fun isNotSame(first: Any?, second: Any?): Boolean = !isSame(first, second)

    /**
     * Compares with equals, so text must match in case too. Two nulls are the same.
     */
    @JvmStatic
    fun isExactlySame(first: Any?, second: Any?): Boolean = first == second

    @JvmStatic
    fun isNotExactlySame(first: Any?, second: Any?): Boolean = !isExactlySame(first, second)

    /**
     * The field's text without leading and trailing white space; empty for a null field.
     */
    @JvmStatic
    fun getText(editText: EditText?): String = editText?.text?.toString()?.trim() ?: ""

    /**
     * The values as one line, such as "[a, b]", for logs.
     */
    @JvmStatic
    fun getString(args: Array<out Any?>?): String = Arrays.toString(args)
}
