package com.evmemex.oneapp;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;

import com.evmemex.oneapp.shell.lifecycle.ApplicationLifeCycleMgr;
import com.facebook.soloader.nativeloader.NativeLoader;
import com.garrivik.auth.TalkAuthManager;
import com.garrivik.milestone.prefs.TestKeyStore;
import com.garrivik.milestone.utils.GarrivikManager;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/**
 * Robolectric starts this in place of OneApp (its "Test" + Application class convention): OneApp as it is, on a
 * host that does what a device does before the Application starts.
 * - The device key store, which the Talk module's encrypted preferences keep their key in, exists.
 * - androidx.startup's InitializationProvider starts WorkManager and ProcessLifecycleOwner (the modules' life-cycle
 *   handlers hang on it). Robolectric creates no content provider by itself and keeps the libraries' singletons from
 *   one test to the next, so they are dropped and the provider runs for this test's Application.
 * - A new process has no NativeLoader yet: the Talk module's start (BaseApplication.onCreate) initialises it once
 *   per process and fails on a second try, which would leave every later life-cycle handler short of ON_CREATE.
 * - Nor has it the Talk module's REST client (bound to the first Talk server it was built for) or its signed-in
 *   session: they are dropped as the module's sign-out drops them.
 */
public class TestOneApp extends OneApp {

    @Override
    public void onCreate() {
        TestKeyStore.install();
        drop(AppInitializer.class, "sInstance");
        drop(WorkManagerImpl.class, "sDefaultInstance");
        drop(WorkManagerImpl.class, "sDelegatedInstance");
        drop(NativeLoader.class, "sDelegate");
        drop(ApplicationLifeCycleMgr.class, "mInstance");
        GarrivikManager.clearService();
        TalkAuthManager.Companion.clearInstance();
        Robolectric.buildContentProvider(InitializationProvider.class).create();
        super.onCreate();
    }

    private static void drop(Class<?> type, String field) {
        try {
            Field singleton = type.getDeclaredField(field);
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
