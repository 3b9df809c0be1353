/*
 * Recognises the logon page by URL. The URL needs an https scheme, the exact path `/authn/XUI/`,
 * and a query containing `goto=` or `realm=`. Any parse failure, or a missing part such as a null
 * scheme, path or query, yields false.
 */
package com.evmemex.oneapp.utils

import java.net.URI

class LogonPageDetector {

    fun isLogonPage(url: String): Boolean {
        return isDimensionsLogonPage(url)
    }

    private fun isDimensionsLogonPage(urlString: String) : Boolean {
        try {
            val uri = URI(urlString)
            if(uri.scheme.lowercase() == "https" &&
                    uri.path.equals("/authn/XUI/") &&
                    (uri.query.contains("goto=") || uri.query.contains("realm="))) {
                return true
            }
        } catch (e: Exception) {
        }
        return false
    }

}
