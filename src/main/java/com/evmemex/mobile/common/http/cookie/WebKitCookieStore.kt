/*
 * Backs OkHttp's cookie jar with the platform WebView CookieManager. Loading a request reads the
 * manager's cookie string for the URL, splits it on semicolons and parses each piece into a
 * Cookie. Saving sets each cookie's string form for the response URL. Both removal calls pass the
 * manager's asynchronous result on to completion, and flush is delegated to the manager.
 */
package com.evmemex.mobile.common.http.cookie

import android.webkit.CookieManager

import com.evmemex.mobile.common.logging.CommonLog

import okhttp3.Cookie
import okhttp3.HttpUrl

/**
 * Implements a WebKit Android cookie store.
 */
class WebKitCookieStore(private val cookieManager: CookieManager) : CookieStore {
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val stringUrl = url.toString()
        // getCookie returns null when no cookie applies to the URL, which gives an empty list.
        val cookie = cookieManager.getCookie(stringUrl)
        return (cookie?.toCookies(url) ?: emptyList()).onEach { cookie ->
            CommonLog.d("${LOG_PREFIX}Adding cookie to HTTP request:\n   name=${cookie.name}")
        }
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val stringUrl = url.toString()
        cookies.onEach { cookie ->
            val cookieString = cookie.toString()
            cookieManager.setCookie(stringUrl, cookieString)
            CommonLog.i("${LOG_PREFIX}Adding to cookie jar(url=$stringUrl,cookie=${cookie.name}")
        }
    }

    override fun removeSessionCookies(completion: ((Boolean) -> Unit)) {
        CommonLog.d("${LOG_PREFIX}Removing session cookies")
        // The platform reports a nullable result, and null is passed on as false.
        cookieManager.removeSessionCookies { removed -> completion(removed ?: false) }
    }

    override fun removeAllCookies(completion: ((Boolean) -> Unit)) {
        CommonLog.d("${LOG_PREFIX}Removing all cookies")
        cookieManager.removeAllCookies { removed -> completion(removed ?: false) }
    }

    override fun flush() {
        cookieManager.flush()
    }

    companion object {
        /** Used to split cookies from unparsed string */
        private const val COOKIE_DELIMITER = ";"

        /** Log prefix string used by logging */
        private const val LOG_PREFIX = "WebKitCookieStore::"

        private fun String.toCookies(url: HttpUrl): List<Cookie> =
            mutableListOf<Cookie>().apply {
                // Pieces that Cookie.parse cannot read are dropped. For example, "a=1;b=2" yields
                // the two cookies a and b.
                split(COOKIE_DELIMITER).onEach { item ->
                    Cookie.parse(url, item)?.also { cookie ->
                        this += cookie
                    }
                }
            }
    }
}
