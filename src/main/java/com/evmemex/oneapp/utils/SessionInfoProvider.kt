/*
 * Exposes a mutable support code and a getter for an IP address string, built with a nullable
 * Context.
 */
package com.evmemex.oneapp.utils

import android.content.Context

class SessionInfoProvider(var context: Context?) {

    var supportCode = "TODO..."

    fun getIpAddress(): String {
        return "TODO - Cyclops/Sentry"
    }
}
