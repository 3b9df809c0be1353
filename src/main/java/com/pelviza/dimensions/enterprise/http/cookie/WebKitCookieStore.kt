/*
 * Adapts the given WebKit CookieManager to the CookieStore interface. Loading reads the manager's
 * cookie string for a URL and parses it into OkHttp Cookie objects. Saving writes each response
 * cookie back to the manager as a string. Removal and flush pass straight to the manager, with
 * callback results converted to plain Booleans.
 */
package com.pelviza.dimensions.enterprise.http.cookie

import android.webkit.CookieManager
import com.evmemex.mobile.common.http.cookie.CookieStore

import com.pelviza.dimensions.enterprise.logging.WFDLog

import okhttp3.Cookie
import okhttp3.HttpUrl

/**
 * Cookie Store implementation that hooks into Android's built-in WebKit [CookieManager].
 */
class WebKitCookieStore(private val cookieManager: CookieManager) : CookieStore {

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        // getCookie returns one "a=1; b=2" string, or null when nothing matches, which yields an
        // empty list.
        val cookieList = cookieManager.getCookie(url.toString())?.toCookies(url) ?: emptyList()
        cookieList.forEach { cookie ->
            WFDLog.d("${LOG_PREFIX}Adding cookie to HTTP request:\n" +
                     "   name=${cookie.name}")
        }
        return cookieList
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val urlString = url.toString()
        cookies.forEach { cookie ->
            val cookieString = cookie.toString()
            // setCookie takes one cookie string per call, so each cookie is written separately, in
            // its Set-Cookie form including attributes.
            cookieManager.setCookie(urlString, cookieString)
            WFDLog.i("${LOG_PREFIX}Adding to cookie jar(url=$urlString,cookie=${cookie.name}")
        }
    }

    override fun removeSessionCookies(completion: (success: Boolean) -> Unit) {
        WFDLog.d("${LOG_PREFIX}Removing session cookies")
        // The manager's callback value may arrive as null; it is reported as false.
        cookieManager.removeSessionCookies { success ->
            completion(success ?: false)
        }
    }

    override fun removeAllCookies(completion: (success: Boolean) -> Unit) {
        WFDLog.d("${LOG_PREFIX}Removing all cookies")
        cookieManager.removeAllCookies { success ->
            completion(success ?: false)
        }
    }

    override fun flush() {
        cookieManager.flush()
    }

    companion object {
        private const val LOG_PREFIX = "WebKitCookieStore::"
        private const val COOKIE_DELIMITER = ";"

        /**
         * Splits on ";" and parses each piece against url; pieces that Cookie.parse rejects
         * (returns null for) are dropped.
         */
        private fun String.toCookies(url: HttpUrl): List<Cookie> {
            return this.split(COOKIE_DELIMITER).mapNotNull { cookieString ->
                Cookie.parse(url, cookieString)
            }
        }
    }

}
