package com.evmemex.mobile.common.http.cookie

import com.evmemex.mobile.common.data.IDatabaseMgr
import com.evmemex.mobile.common.logging.CommonLog

import okhttp3.Cookie
import okhttp3.HttpUrl

/**
 * Implements a private cookie store.
 */
class PrivateCookieStore(private val dbMgr: IDatabaseMgr) : CookieStore {
    /**
     * In-memory cache of the stored cookies.
     */
    private val cache: MutableSet<PrivateCookie> = readCookies().toMutableSet()

    /**
     * The cache is a plain mutable set. This method and the other three lock on the instance, so
     * pruning, reading and writing never interleave.
     */
    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val currentTime = System.currentTimeMillis()
        // The comparison is strict: a cookie whose expiresAt equals currentTime is dropped.
        // retainAll returns true only if something was removed, so storage is rewritten only then.
        val expiredCookiesNum = cache.retainAll { cache -> cache.cookie.expiresAt > currentTime }
        if (expiredCookiesNum) {
            persistCookies()
        }

        // Cookie.matches filters the remaining cookies by domain, path and the secure flag against
        // the request URL.
        return cache.map { it.cookie }.filter { cookie -> cookie.matches(url) }.onEach { cookie ->
            CommonLog.d("${LOG_PREFIX}Adding cookie to HTTP request:\n   name=${cookie.name}")
        }
    }

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        // A stored cookie with the same name, domain and path is replaced by the new one.
        cache.removeAll { old ->
            cookies.any { it.name == old.cookie.name && it.domain == old.cookie.domain && it.path == old.cookie.path }
        }
        cache += cookies.map { cookie -> PrivateCookie(cookie) }.toSet()
        // Only persistent cookies are written, so session cookies live in memory alone.
        persistCookies()
        val stringUrl = url.toString()
        cookies.onEach { cookie ->
            CommonLog.i("${LOG_PREFIX}Adding to cookie jar(url=$stringUrl,cookie=${cookie.name}")
        }
    }

    @Synchronized
    override fun removeSessionCookies(completion: ((Boolean) -> Unit)) {
        CommonLog.d("${LOG_PREFIX}Removing session cookies")
        cache.clear()
        // Storage never holds session cookies. Clearing and reloading therefore removes every
        // session cookie and keeps the persisted ones.
        cache += readCookies().toSet()
        completion(true)
    }

    @Synchronized
    override fun removeAllCookies(completion: ((Boolean) -> Unit)) {
        CommonLog.d("${LOG_PREFIX}Removing all cookies")
        cache.clear()
        // The property is deleted as well, so a later readCookies finds nothing.
        dbMgr.deleteDeviceProperty(PRIVATE_COOKIES_PROP_KEY)
        completion(true)
    }

    /**
     * Writes the cookies from internal cache to persistent storage.
     */
    private fun persistCookies() =
        dbMgr.setDeviceProperty(PRIVATE_COOKIES_PROP_KEY, PrivateCookie.toString(cache.filter { it.cookie.persistent }))

    /**
     * Reads the cookies from persistent storage.
     */
    private fun readCookies(): List<PrivateCookie> = PrivateCookie.parse(dbMgr.getDeviceProperty(PRIVATE_COOKIES_PROP_KEY))

    override fun flush() {
        // flush not implemented for this store
    }

    companion object {
        /** Log prefix string used by logging */
        private const val LOG_PREFIX = "PrivateCookieStore::"

        /** The private cookie device property name. */
        private const val PRIVATE_COOKIES_PROP_KEY = "PRIVATE_COOKIES"
    }
}
