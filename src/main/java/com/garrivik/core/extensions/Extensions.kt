/*
 * Extension functions that make null checks, JSON lookups and file queries shorter at the call
 * site, with no shared state between them. Many of them run a lambda only when a check passes and
 * then return that check's result, so calls can be chained. The org.json contains* helpers return
 * a Pair of the object and whether the key was found, and Pair.ifNot uses that Pair to handle the
 * missing case. The Gson opt* helpers return a fallback or an empty container instead of null. The
 * File size helpers all start from getSize and divide by 1024 at each unit step.
 */
package com.garrivik.core.extensions

import android.content.Intent
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.util.Date
import org.json.JSONArray
import org.json.JSONObject

/**
 * Null counts as false, so only a non-null true gives true.
 */
val Boolean?.isTrue: Boolean
    get() {
        return when (this) {
            null -> false
            else -> {
                this == true
            }
        }
    }

/**
 * True only for a non-null false, so a null Boolean gives false for both isTrue and isFalse and
 * the two are not opposites.
 */
val Boolean?.isFalse: Boolean
    get() {
        return when (this) {
            null -> false
            else -> {
                this == false
            }
        }
    }

/**
 * Returns the receiver so it can chain with ifNot: flag.then { a() }.ifNot { b() } runs exactly
 * one of the two lambdas.
 */
fun Boolean.then(action: () -> Unit): Boolean {
    if (this) action.invoke()
    return this
}

fun Boolean.ifNot(action: () -> Unit): Boolean {
    if (!this) action.invoke()
    return this
}

fun Int.isSame(other: Int): Boolean {
    return this == other
}

fun Int.isSame(other: Int, action: () -> Unit): Boolean {
    val same = this.isSame(other)
    if (same) action.invoke()
    return same
}


/** Extensions to String related operations **/
fun String?.asBoolean(): Boolean = this?.contentEquals("true") ?: false
/**
 * Null and "" both count as empty, but whitespace such as " " does not, because its length is 1.
 */
fun String?.isEmpty(): Boolean {
    return when (this) {
        null -> true
        else -> this.length == 0
    }
}

fun String?.isNotEmpty(): Boolean = !isEmpty()

fun String?.isEmpty(action: () -> Unit): Boolean {
    val empty = this.isEmpty()
    if (empty) {
        action()
    }
    return empty
}

/**
 * The action gets the non-null string and runs only when the string has at least one character.
 */
fun String?.isNotEmpty(action: (String) -> Unit): Boolean {
    val notEmpty = this.isNotEmpty()
    if (notEmpty) {
        action(this!!)
    }
    return notEmpty
}

/**
 * Ignores case, so "Abc" and "aBC" match, but any null operand gives false, even when both are
 * null.
 */
fun String?.isContentSame(other: String?): Boolean {
    return when {
        this != null && other != null -> {
            this.contentEquals(other, ignoreCase = true)
        }

        else -> false
    }
}

/**
 * Because isContentSame gives false for nulls, this is true whenever either side is null.
 */
fun String?.isContentNotSame(other: String?): Boolean {
    return this.isContentSame(other).not()
}

fun String?.isContentSame(other: String?, action: () -> Unit): Boolean {
    val same = this.isContentSame(other)
    if (same) action.invoke()
    return same
}

fun String?.isContentNotSame(other: String?, action: () -> Unit): Boolean {
    val notSame = this.isContentNotSame(other)
    if (notSame) action.invoke()
    return notSame
}

/**
 * Case-sensitive equality where null never matches: "a" vs "A" is false, and null vs null is
 * false.
 */
fun String?.isExactlySame(other: String?): Boolean {
    return this != null && this == other || other != null && other == this
}

fun String?.isExactlySame(other: String?, action: (String, String) -> Unit): Boolean {
    val exactlySame = this.isExactlySame(other)
    if (exactlySame) {
        // The !! operators are reached only after isExactlySame has found both strings non-null.
        action(this!!, other!!)
    }
    return exactlySame
}

fun JSONObject?.isNotEmpty(action: (JSONObject) -> Unit): Boolean {
    val isNotEmpty = this != null && this.length() > 0
    if (isNotEmpty) action(this!!)
    return isNotEmpty
}

/**
 * Presence is decided by has(), so a key holding JSON null still counts as found; the Pair keeps
 * the object so .ifNot can handle an absent key.
 */
fun JSONObject.containsString(param: String, action: (String) -> Unit): Pair<JSONObject, Boolean> {
    val has = this.has(param)
    if (has) {
        action(this.optString(param))
    }
    return Pair(this, has)
}


fun JSONObject.containsBoolean(
    param: String, action: (Boolean) -> Unit
): Pair<JSONObject, Boolean> {
    val has = this.has(param)
    if (has) {
        action(this.optBoolean(param))
    }
    return Pair(this, has)
}

fun JSONObject.containsInt(param: String, action: (Int) -> Unit): Pair<JSONObject, Boolean> {
    val has = this.has(param)
    if (has) {
        action(this.optInt(param))
    }
    return Pair(this, has)
}

fun JSONObject.containsDouble(param: String, action: (Double) -> Unit): Pair<JSONObject, Boolean> {
    val has = this.has(param)
    if (has) {
        action(this.optDouble(param))
    }
    return Pair(this, has)
}

fun JSONObject.containsLong(param: String, action: (Long) -> Unit): Pair<JSONObject, Boolean> {
    val has = this.has(param)
    if (has) {
        action(this.optLong(param))
    }
    return Pair(this, has)
}

fun JSONObject.containsObject(
    param: String, action: (JSONObject) -> Unit
): Pair<JSONObject, Boolean> {
    val has = this.has(param)
    if (has) {
        action(this.optJSONObject(param))
    }
    return Pair(this, has)
}

fun JSONObject.containsArray(param: String, action: (JSONArray) -> Unit): Pair<JSONObject, Boolean> {
    val has = this.has(param)
    if (has) {
        action(this.optJSONArray(param))
    }
    return Pair(this, has)
}

/**
 * Runs the action with the original object only when the preceding contains* call did not find its
 * key.
 */
fun Pair<JSONObject, Boolean>.ifNot(action: (JSONObject) -> Unit) {
    if (!second) {
        action.invoke(first)
    }
}

/**
 * Falls back when the receiver is null or the key is absent; a present key is read with asString,
 * so a number 5 comes back as "5".
 */
@JvmOverloads
fun JsonObject?.optString(key: String, fallback: String = ""): String {
    return when {
        this != null && this.has(key) -> {
            this.get(key).asString
        }

        else -> fallback
    }
}

/**
 * Same as optString with the default "" fallback.
 */
fun JsonObject?.getString(key: String): String {
    return this.optString(key)
}

@JvmOverloads
fun JsonObject?.optBoolean(key: String, fallback: Boolean = false): Boolean {
    return when {
        this != null && this.has(key) -> {
            this.get(key).asBoolean
        }

        else -> fallback
    }
}

fun JsonObject.getBoolean(key: String): Boolean {
    return this.optBoolean(key)
}

@JvmOverloads
fun JsonObject?.optInt(key: String, fallback: Int = 0): Int {
    return when {
        this != null && this.has(key) -> {
            this.get(key).asInt
        }

        else -> fallback
    }
}

/**
 * A missing key gives a new empty JsonObject, so writes to that object do not reach the receiver.
 */
fun JsonObject?.optJsonObject(key: String): JsonObject {
    return when {
        this != null && this.has(key) -> {
            this.get(key).asJsonObject
        }

        else -> JsonObject()
    }
}

fun JsonObject?.optJsonArray(key: String): JsonArray {
    return when {
        this != null && this.has(key) -> {
            this.get(key).asJsonArray
        }

        else -> JsonArray()
    }
}

/**
 * Only a null array is covered; idx must still be within the array's bounds.
 */
fun JsonArray?.getString(idx: Int): String {
    return when (this == null) {
        true -> ""
        else -> this.get(idx).asString
    }
}

fun JsonArray?.optJsonObject(idx: Int): JsonObject {
    return when (this == null) {
        true -> JsonObject()
        else -> this.get(idx).asJsonObject
    }
}

/**
 * True only for string primitives; numbers, booleans, JSON null, objects and arrays give false.
 */
fun JsonElement?.isString(): Boolean {
    return when {
        this != null
                && this.isJsonPrimitive
                && this.asJsonPrimitive?.isString.isTrue -> true

        else -> false
    }
}

fun JsonElement?.isJsonObject(): Boolean {
    return this != null && this.isJsonObject
}

fun String.isValidJsonElement(): Boolean {
    // The parsed result is discarded; any exception during parsing makes the string count as
    // invalid.
    val valid = try {
        JsonParser.parseString(this)
        true
    } catch (ignore: Exception) {
        false
    }
    return valid
}

fun JSONArray?.isNotEmpty(action: (JSONArray) -> Unit): Boolean {
    val isNotEmpty = this != null && this.length() > 0
    if (isNotEmpty) action(this!!)
    return isNotEmpty
}

/**
 * A null collection counts as size 0.
 */
fun <T> Collection<T>?.findSize(): Int {
    return when {
        this != null -> this.size
        else -> 0
    }
}

/**
 * The action gets the array itself, which may be null, because both null and zero length count as
 * empty.
 */
fun <T> Array<T>?.isEmpty(action: (Array<T>?) -> Unit): Boolean {
    val isEmpty = this == null || this.size == 0
    if (isEmpty) {
        action(this)
    }
    return isEmpty
}

fun <T> Array<T>?.isNotEmpty(action: (Array<T>) -> Unit): Boolean {
    val isNotEmpty = (this == null || this.size == 0).not()
    if (isNotEmpty) {
        action(this!!)
    }
    return isNotEmpty
}

fun <T> List<T>?.isEmpty(action: (List<T>?) -> Unit): Boolean {
    val isEmpty = this == null || this.isEmpty()
    if (isEmpty) {
        action(this)
    }
    return isEmpty
}

fun <T> List<T>?.isNotEmpty(action: (List<T>) -> Unit): Boolean {
    val isNotEmpty = this != null && this.isEmpty().not()
    if (isNotEmpty) {
        action(this!!)
    }
    return isNotEmpty
}

fun <T, R> Map<T, R>?.isEmpty(action: (Map<T, R>?) -> Unit): Boolean {
    val isEmpty = this == null || this.isEmpty()
    if (isEmpty) {
        action(this)
    }
    return isEmpty
}

fun <T, R> Map<T, R>?.isNotEmpty(action: (Map<T, R>) -> Unit): Boolean {
    val isNotEmpty = this != null && this.isEmpty().not()
    if (isNotEmpty) {
        action(this!!)
    }
    return isNotEmpty
}

/**
 * Every listed extra must be present, and the loop stops at the first missing one; an empty params
 * array leaves has true, so the action runs.
 */
fun Intent.hasExtras(params: Array<String>, action: (Intent) -> Unit): Boolean {
    var has = true
    for (param in params) {
        if (this.hasExtra(param).not()) {
            has = false
            break
        }
    }
    if (has) {
        action(this)
    }
    return has
}

fun File.getFileExtension(): String? {
    return try {
        // Takes the text after the last dot, so "clip.tar.gz" gives "gz"; with no dot, lastIndexOf
        // gives -1, the start becomes 0 and the whole name comes back.
        name.substring(name.lastIndexOf(".") + 1)
    } catch (ignore: Exception) {
        null
    }
}

fun File.isValidImageFile(): Boolean {
    val ext = this.getFileExtension()
    // The comparison ignores case, so "PHOTO.JPG" and "photo.jpg" both pass.
    return ext != null && (ext.equals(
        "jpg",
        ignoreCase = true
    ) || ext.equals(
        "png",
        ignoreCase = true
    ) || ext.equals("jpeg", ignoreCase = true) || ext.equals(
        "gif",
        ignoreCase = true
    ) || ext.equals("webp", ignoreCase = true))
}

fun File.isValidVideoFile(): Boolean {
    val ext = this.getFileExtension()
    // equals on a String? gives false for a null extension, so no null check is needed.
    return ext.equals("mp4", ignoreCase = true)
}

/**
 * A file that does not exist reports 0.0 instead of throwing.
 */
private fun File.getSize(): Double {
    return when {
        this.exists().not() -> 0.0
        else -> this.length().toDouble()
    }
}

fun File.getSizeInB(): Long {
    return when {
        this.exists().not() -> 0L
        else -> this.length()
    }
}

/**
 * Each unit divides the previous one by 1024: 1536 bytes gives 1.5 KB, and 1048576 bytes gives 1.0
 * MB.
 */
fun File.getSizeInKB(): Double {
    return this.getSize() / 1024
}

fun File.getSizeInMB(): Double {
    return this.getSizeInKB() / 1024
}

fun File.getSizeInGB(): Double {
    return this.getSizeInMB() / 1024
}

fun File.getSizeInTB(): Double {
    return this.getSizeInGB() / 1024
}

fun File.sizeStr(): String {
    return this.getSize().toString()
}

/**
 * Rounds to the given number of decimals with the default locale: 1.5 KB shows "2" with decimals 0
 * and "1.5" with decimals 1.
 */
fun File.sizeStrInKb(decimals: Int = 0): String = "%.${decimals}f".format(this.getSizeInKB())
fun File.sizeStrInMb(decimals: Int = 0): String = "%.${decimals}f".format(this.getSizeInMB())
fun File.sizeStrInGb(decimals: Int = 0): String = "%.${decimals}f".format(this.getSizeInGB())

/**
 * Uses Double.toString, so 1536 bytes shows as "1536.0B".
 */
fun File.sizeStrWithBytes(): String = "${this.sizeStr()}B"
fun File.sizeStrWithKb(decimals: Int = 0): String = "${this.sizeStrInKb(decimals)}KB"
fun File.sizeStrWithMb(decimals: Int = 0): String = "${this.sizeStrInMb(decimals)}MB"
fun File.sizeStrWithGb(decimals: Int = 0): String = "${this.sizeStrInGb(decimals)}GB"

/**
 * A null receiver gives -1 even when the other date is null too; a non-null receiver against null
 * gives 1; otherwise Date.compareTo decides.
 */
fun Date?.compare(anotherDate: Date?): Int {
    return when {
        this == null -> {
            -1
        }

        anotherDate == null -> {
            1
        }

        else -> {
            this.compareTo(anotherDate)
        }
    }
}

fun Boolean.toInt(): Int = if (this) 1 else 0
