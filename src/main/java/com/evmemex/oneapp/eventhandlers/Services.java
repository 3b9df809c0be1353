/*
 * Groups the persistence manager, event bus, Base64 encoder and context that EventHandlerFactory
 * injects into each handler it creates. The fields are public and can be reassigned.
 */
package com.evmemex.oneapp.eventhandlers;

import android.content.Context;

import com.evmemex.common.eventbus.EventBus;
import com.evmemex.oneapp.persistence.PersistenceMgr;
import com.evmemex.oneapp.utils.Base64;

public class Services {

    public PersistenceMgr persistenceMgr;
    public EventBus eventBus;
    public Base64 encoder;
    public Context context;

    public Services(PersistenceMgr persistenceMgr, EventBus eventBus, Base64 encoder, Context context) {
        this.persistenceMgr = persistenceMgr;
        this.eventBus = eventBus;
        this.encoder = encoder;
        this.context = context;
    }
}
