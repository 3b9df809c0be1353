package com.evmemex.mobile.common.http.cookie

import okhttp3.CookieJar

/**
 * Description: provides methods to clean up stored cookies.
 */
interface CookieStore : CookieJar {
    /**
     * Forces prior changes to commit to persistent storage if asynchronous writes are enabled.
     */
    fun flush()

    /**
     * Removes all temporary (session) http cookies. Calls [completion] when the process is completed and passes a
     * boolean flag indicating whether cookies were removed.
     */
    fun removeSessionCookies(completion: ((Boolean) -> Unit))

    /**
     * Removes all persistent and temporary (session) http cookies. Calls [completion] when the process is completed
     * and passes a boolean flag indicating whether cookies were removed.
     */
    fun removeAllCookies(completion: ((Boolean) -> Unit))
}
