package com.evmemex.oneapp;

import androidx.test.core.app.ApplicationProvider;

import com.evmemex.common.eventbus.EventBus;
import com.evmemex.oneapp.modules.metadata.AppModuleMgr;
import com.evmemex.oneapp.persistence.PersistenceMgr;
import com.evmemex.oneapp.persistence.SQLiteDataStore;
import com.garrivik.auth.TalkAppHandler;
import com.garrivik.milestone.events.BusProvider;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Starts each test from a fresh OneApp. Robolectric builds a new Application per test but keeps the
 * static singletons of one sandbox (event bus, data store, module manager) from test to test, so
 * OneApp.onCreate would reuse the previous test's. This rule drops them and runs onCreate again on
 * the test's Application, and drops them again after the test. The Talk module's handler also rides
 * the module's own bus (BusProvider), which stays: the dropped handler leaves it too, so one handles
 * each event.
 */
public class FreshStart extends ExternalResource {

    @Override
    protected void before() throws Throwable {
        reset();
        ((OneApp) ApplicationProvider.getApplicationContext()).onCreate();
    }

    @Override
    protected void after() {
        try {
            reset();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void reset() throws ReflectiveOperationException {
        EventBus bus = EventBus.getInstance(ApplicationProvider.getApplicationContext());
        Field listeners = EventBus.class.getDeclaredField("pcListeners");
        listeners.setAccessible(true);
        for (Object wrapper : (List<?>) listeners.get(bus)) {
            Field listener = wrapper.getClass().getDeclaredField("listener");
            listener.setAccessible(true);
            if (listener.get(wrapper) instanceof TalkAppHandler) BusProvider.getInstance().unregister(listener.get(wrapper));
        }
        bus.clear();
        OneApp.setEventMgr(null);
        OneApp.setPersistenceMgr(null);
        OneApp.setAppModuleMgr(null);
        PersistenceMgr.setDataStore(null);
        Field store = SQLiteDataStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
        AppModuleMgr.setPersistenceMgr(null);
        new AppModuleMgr();
    }
}
