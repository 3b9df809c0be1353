package com.garrivik.milestone.adapters

import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Gson adapter for the server's dates: ISO-8601 text in UTC, such as "2016-09-14T07:20:57.928Z",
 * with or without milliseconds or with an offset, or epoch milliseconds. Dates are written in
 * the first form.
 */
class DateTypeAdapter : TypeAdapter<Date>() {

    override fun write(out: JsonWriter, value: Date?) {
        if (value == null) {
            out.nullValue()
        } else {
            out.value(format(WRITE_PATTERN).format(value))
        }
    }

    override fun read(reader: JsonReader): Date? {
        return when (reader.peek()) {
            JsonToken.NULL -> {
                reader.nextNull()
                null
            }
            JsonToken.NUMBER -> Date(reader.nextLong())
            else -> parse(reader.nextString())
        }
    }

    private fun parse(text: String): Date? {
        if (text.isEmpty()) return null
        text.toLongOrNull()?.let { return Date(it) }
        for (pattern in READ_PATTERNS) {
            try {
                return format(pattern).parse(text)
            } catch (ignored: ParseException) {
            }
        }
        throw JsonParseException("Unparseable date: $text")
    }

    // SimpleDateFormat is not thread-safe, so each call makes its own.
    private fun format(pattern: String): SimpleDateFormat =
        SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    private companion object {
        const val WRITE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        val READ_PATTERNS = arrayOf("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss")
    }
}
