package com.garrivik.milestone.core.threading;

import com.garrivik.milestone.logger.SCLogsManager;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

/**
 * Lazily created singleton that starts runnables on new plain threads.
 */
public class SCThreadManager {

    private static SCThreadManager instance;

    /**
     * Constructor of our class. We made it private so that it cannot be instantiated outside of
     * this class.
     */
    private SCThreadManager() {
    }

    /**
     * Synchronized on every call, so the instance is created only once.
     */
    public static synchronized SCThreadManager getInstance() {
        if (instance == null) {
            instance = new SCThreadManager();
        }
        return instance;
    }

    /**
     * Starting the thread on the background thread.
     *
     * @param logTag   Tag used when logging a missing thread
     * @param runnable Instance of runnable that is executed
     */
    public Thread runOnBackgroundThread(String logTag, Runnable runnable) {
        // A fresh thread is made on each call, and nothing is pooled or reused.
        Thread thread = getWeakReferenceOfThread(runnable);
        if (thread != null) {
            thread.start();
        } else {
            // When no thread is obtained, the runnable never runs and null is returned to the
            // caller.
            SCLogsManager.getSCLogger().logError(logTag, " thread is null");
        }
        return thread;
    }

    private Thread createNewThread(Runnable runnable) {
        return new Thread(runnable);
    }

    private SoftReference<Thread> createSoftReferenceThread(Thread thread) {
        return new SoftReference<>(thread);
    }

    private Thread getSoftReferenceOfThread(Runnable runnable) {
        return createSoftReferenceThread(createNewThread(runnable)).get();
    }

    private Thread getWeakReferenceOfThread(Runnable runnable) {
        Thread thread = createNewThread(runnable);
        createWeakReferenceThread(thread);
        return thread;
    }

    private WeakReference<Thread> createWeakReferenceThread(Thread thread) {
        return new WeakReference<>(thread);
    }

}
