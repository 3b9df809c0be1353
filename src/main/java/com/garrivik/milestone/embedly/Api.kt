package com.garrivik.milestone.embedly

import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Client of the Embedly oEmbed API, which describes a link (title, description, thumbnail, html).
 * [host] defaults to Embedly's own. The service takes no request without an API key, so an empty
 * key fails at once, before anything is sent.
 */
class Api(private val userAgent: String, private val key: String?, host: String?) {

    private val host: String = host ?: "https://api.embed.ly"

    /**
     * Asks for the description of params["url"] (or of each url in params["urls"]); the other
     * entries, such as "secure", are passed on as query parameters. Gives one JSON object per url.
     */
    fun oembed(params: Map<String, Any?>?): JSONArray {
        check(!key.isNullOrEmpty()) { "No Embedly API key" }
        val query = StringBuilder("key=").append(encode(key))
        params?.forEach { (name, value) ->
            if (value != null) query.append('&').append(encode(name)).append('=').append(encode(value.toString()))
        }
        val connection = URL("$host/1/oembed?$query").openConnection() as HttpURLConnection
        try {
            if (userAgent.isNotEmpty()) connection.setRequestProperty("User-Agent", userAgent)
            val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
            val body = stream?.bufferedReader()?.use { it.readText() }.orEmpty()
            if (connection.responseCode >= 400) throw IOException("Embedly answered ${connection.responseCode}: $body")
            // A single url is answered with one object; the array form is kept for both.
            return when (val value = JSONTokener(body).nextValue()) {
                is JSONArray -> value
                is JSONObject -> JSONArray().put(value)
                else -> JSONArray()
            }
        } finally {
            connection.disconnect()
        }
    }

    private fun encode(value: String): String = URLEncoder.encode(value, "UTF-8")
}
