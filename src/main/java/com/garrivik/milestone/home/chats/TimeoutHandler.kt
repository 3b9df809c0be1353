/*
 * Each call creates a new Handler on the main thread's Looper.
 */
package com.garrivik.milestone.home.chats

import android.os.Handler
import android.os.Looper

object TimeoutHandler : () -> Handler {
    override fun invoke(): Handler = Handler(Looper.getMainLooper())
}
