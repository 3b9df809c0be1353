/*
 * Carries a network status code, defaulting to 0 (no network), matching the four action constants
 * below.
 */
package com.garrivik.milestone.core.bootup.event

class NetworkConnectionEvent(var networkStatus: Int = 0) {

    companion object {
        const val ACTION_NO_NETWORK = 0
        const val ACTION_NETWORK_CONNECTED = 1
        const val ACTION_MOBILE_NETWORK_CONNECTED = 2
        const val ACTION_WIFI_NETWORK_CONNECTED = 3
    }
}
