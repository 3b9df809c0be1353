package com.garrivik.plugins

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.SCHelperEventData

/**
 * Receives the SCHelper plugin's broadcasts (com.garrivik.schelper) and hands their extras to the
 * delegate through the Otto bus.
 */
class SCHelperBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        intent.extras?.let { BusProvider.getInstance().post(SCHelperEventData(it)) }
    }
}
