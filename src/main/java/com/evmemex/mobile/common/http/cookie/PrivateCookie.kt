/*
 * Wraps an OkHttp cookie so that sets of cookies compare by name, value, domain, path, secure flag
 * and host-only flag, ignoring expiry and other attributes. It also converts lists of cookies to
 * and from a JSON string with Gson. Both conversions catch any exception, log it and fall back to
 * an empty result instead of throwing.
 */
package com.evmemex.mobile.common.http.cookie

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.evmemex.mobile.common.logging.CommonLog

import java.lang.reflect.Type

import okhttp3.Cookie

/**
 * Wraps a cookie for the private cookie store, compared by name, value, domain, path, secure and host-only flags.
 */
class PrivateCookie(val cookie: Cookie) {
    /**
     * Mixes the same six fields that equals compares, starting at 17 and multiplying by 31 at each
     * step, so equal cookies get equal hashes. Two cookies that differ only in expiresAt therefore
     * hash and compare the same.
     */
    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + cookie.name.hashCode()
        result = 31 * result + cookie.value.hashCode()
        result = 31 * result + cookie.domain.hashCode()
        result = 31 * result + cookie.path.hashCode()
        result = 31 * result + cookie.secure.hashCode()
        result = 31 * result + cookie.hostOnly.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Null, or an object of any other runtime class, including a subclass, is never equal to
        // this one.
        if (javaClass != other?.javaClass) {
            return false
        }
        val o = other as PrivateCookie
        return (cookie.name == o.cookie.name &&
                cookie.value == o.cookie.value &&
                cookie.domain == o.cookie.domain &&
                cookie.path == o.cookie.path &&
                cookie.secure == o.cookie.secure &&
                cookie.hostOnly == o.cookie.hostOnly)
    }

    companion object {
        /** Log prefix string used by GSON LOGCAT logging */
        private const val LOG_PREFIX = "PrivateCookie::"

        /** The GSON object used to read/write cookies to device properties */
        private val gson = GsonBuilder().create()

        /** Type used by the GSON reflection operators */
        private val cookiesListType = object : TypeToken<List<Cookie>>() {}.type

        /**
         * Reads a JSON array of cookies and wraps each one. Malformed input is logged and yields
         * an empty list.
         */
        fun parse(string: String): List<PrivateCookie> =
            try {
                gson.fromJson<List<Cookie>>(string, cookiesListType).map { PrivateCookie(it) }
            } catch (exception: Exception) {
                CommonLog.e("${LOG_PREFIX}GSON fromJson failed", exception)
                emptyList()
            }

        /**
         * Serializes only the wrapped cookies, not the wrappers. On failure it logs the error and
         * returns an empty string.
         */
        fun toString(privateCookies: List<PrivateCookie>): String =
            try {
                gson.toJson(privateCookies.map { it.cookie })
            } catch (exception: Exception) {
                CommonLog.e("${LOG_PREFIX}GSON toJson failed", exception)
                ""
            }
    }
}
