/*
 * Otto event bus that catches and logs exceptions from register and unregister, so a failed call
 * does not reach the caller.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.logger.Logger
import com.squareup.otto.Bus
import com.squareup.otto.ThreadEnforcer

/**
 * Thread checks come from the enforcer given here.
 */
class ScBus(enforcer: ThreadEnforcer) : Bus(enforcer) {

    override fun register(`object`: Any) {
        try {
            super.register(`object`)
        } catch (e: Exception) {
            Logger.e(e.message!!)
        }

    }

    override fun unregister(`object`: Any) {
        try {
            super.unregister(`object`)
        } catch (e: Exception) {
            Logger.e(e.message!!)
        }

    }
}
