package com.evmemex.common.eventbus;

import java.beans.PropertyChangeListener;

/**
 * A native listener on the bus: its component ID, the listener and a description for the log.
 */
public class PropertyChangeListenerWrapper extends Subscriber {
    final String id;
    final PropertyChangeListener listener;
    final String description;
    boolean enabled = true;

    PropertyChangeListenerWrapper(String id, PropertyChangeListener listener, String description) {
        this.id = id;
        this.listener = listener;
        this.description = description;
    }
}
