/*
 * Adapts a Firebase RemoteMessage to IRemoteMessageWrapper, reading its sender and data afresh on
 * each property access.
 */
package com.evmemex.oneapp.firebase.cloudmessaging

import com.google.firebase.messaging.RemoteMessage

class RemoteMessageWrapper(val message: RemoteMessage) : IRemoteMessageWrapper {
    override val from: String?
        get() {
            return message.from
        }

    override val data: Map<String, String>
        get() {
            return message.data
        }
}
