/*
 * Minimal event listener and publisher holder: it keeps the Android context given at construction
 * and whatever publisher is injected, and ignores every property change it receives.
 */
package com.evmemex.oneapp.example;

import android.content.Context;

import com.evmemex.mobile.common.actions.IEventListenerPublisher;
import com.evmemex.mobile.common.actions.IEventPublisher;

import java.beans.PropertyChangeEvent;

/**
 * Example app code
 */
public class ExampleAppHandler implements IEventListenerPublisher {

    IEventPublisher publisher;
    Context context;

    public ExampleAppHandler(Context ctx) {
        this.context = ctx;
    }

    /**
     * Intentionally empty, so events delivered to this handler have no effect.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {

    }

    @Override
    public void setEventPublisher(IEventPublisher publisher) {
        this.publisher = publisher;
    }
}
