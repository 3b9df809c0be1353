/*
 * Hides the middle of a string for logging outside debug mode; a null input always becomes an
 * empty string.
 */
package com.evmemex.mobile.common.logging

class Masker {
    fun mask(msg: String?, debug: Boolean): String {
        var masked: String
        masked = msg ?: ""
        // For example, "abcdefgh" gives "abc***fgh", "abcde" gives "abc***", and "ab" gives
        // "ab***".
        if (msg != null && !debug) {
            if (msg.length > 6) {
                val right = msg.substring(msg.length - 3)

                // Join the first 3 characters with the last 3
                masked = msg.substring(0, 3) + "***" + right
            } else if (msg.length > 3) {
                masked = msg.substring(0, 3) + "***"
            } else {
                masked = msg + "***"
            }
        }
        return masked
    }
}
