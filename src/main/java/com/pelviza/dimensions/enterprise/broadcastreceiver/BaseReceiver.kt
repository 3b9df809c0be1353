package com.pelviza.dimensions.enterprise.broadcastreceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * A receiver that acts only on the broadcasts it matches; the rest are ignored.
 */
abstract class BaseReceiver : BroadcastReceiver() {

    abstract fun intentMatches(intent: Intent): Boolean

    abstract fun doWork(context: Context, intent: Intent)

    override fun onReceive(context: Context, intent: Intent) {
        if (intentMatches(intent)) {
            doWork(context, intent)
        }
    }
}
