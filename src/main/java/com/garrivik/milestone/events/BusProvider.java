/*
 * Lazily builds one shared ScBus that allows posting from any thread and returns it as an Otto
 * Bus; synchronized getInstance keeps concurrent first calls from creating two.
 */
package com.garrivik.milestone.events;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * Event Bus Provider
 */

public class BusProvider {
    private static ScBus BUS ;

    // Prevent instantiation
    private BusProvider() {
    }

    public static synchronized Bus getInstance() {
        if(BUS == null)
            BUS = new ScBus(ThreadEnforcer.ANY);
        return BUS;
    }
}
