/*
 * Carries one integer action that describes a change in socket state. The twelve companion
 * constants, numbered 1 to 12, cover connecting, reconnecting, disconnecting, ping and pong, and
 * having no internet.
 */
package com.garrivik.milestone.core.network.socket

/**
 * The action is not checked, so any Int can be passed, not only the listed constants.
 */
class SocketConnectionEvent(val action: Int) {

    companion object {
        const val ACTION_SOCKET_CONNECTED = 1
        const val ACTION_SOCKET_CONNECTION_ERROR = 2
        const val ACTION_SOCKET_CONNECTION_TIME_OUT = 3
        const val ACTION_SOCKET_RECONNECTED = 4
        const val ACTION_SOCKET_RECONNECT_ERROR = 5
        const val ACTION_SOCKET_RECONNECT_FAILED = 6
        const val ACTION_SOCKET_RECONNECTING = 7
        const val ACTION_SOCKET_DISCONNECTED = 8
        const val ACTION_PING_REQUEST_TO_SOCKET = 9
        const val ACTION_PONG_RESPONSE_FROM_SERVER = 10
        const val ACTION_SOCKET_RECONNECT_ATTEMPT = 11
        const val ACTION_SOCKET_NO_INTERNET = 12

    }
}
