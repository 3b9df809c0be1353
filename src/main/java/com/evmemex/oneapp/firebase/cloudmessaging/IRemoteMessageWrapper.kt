/*
 * Exposes only the sender and the string key-value data payload of a received push message.
 */
package com.evmemex.oneapp.firebase.cloudmessaging

interface IRemoteMessageWrapper {
    val from: String?
    val data: Map<String, String>
}
