/*
 * Provides a lazily created singleton holding two background thread pools, one for heavy and one
 * for light tasks, built the same way. Each pool has a fixed size of NUMBER_OF_CORES threads, with
 * 60-second keep-alive. For example, 8 processors give 4 threads per pool.
 */
package com.garrivik.milestone.utils.thread.background;

import android.os.Process;

import java.util.concurrent.TimeUnit;

public class PriorityExecutorSupplier extends ExecutorSupplier {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile PriorityExecutorSupplier sInstance;

    /**
     * Returns the instance of PriorityExecutorSupplier
     *
     * @return PriorityExecutorSupplier instance
     */
    public static PriorityExecutorSupplier getInstance() {
        if (sInstance == null) {
            synchronized (PriorityExecutorSupplier.class) {
                // Checked again under the lock because another thread may have created the
                // instance while this one waited.
                if (sInstance == null)
                    sInstance = new PriorityExecutorSupplier();
            }
        }
        return sInstance;
    }

    /**
     * Constructor
     */
    private PriorityExecutorSupplier() {
        // Both pools share one factory, so all their threads get Android's background thread
        // priority.
        PriorityThreadFactory factory = new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND);

        //background
        mForBackgroundTasks = new PriorityThreadPoolExecutor(
                NUMBER_OF_CORES * THREAD_POOL_MULTIPLIER,
                NUMBER_OF_CORES * THREAD_POOL_MULTIPLIER,
                THREAD_TIMEOUT,
                TimeUnit.SECONDS,
                factory);

        mForLightWeightBackgroundTasks = new PriorityThreadPoolExecutor(
                NUMBER_OF_CORES * THREAD_POOL_MULTIPLIER,
                NUMBER_OF_CORES * THREAD_POOL_MULTIPLIER,
                THREAD_TIMEOUT,
                TimeUnit.SECONDS,
                factory);
    }


}
