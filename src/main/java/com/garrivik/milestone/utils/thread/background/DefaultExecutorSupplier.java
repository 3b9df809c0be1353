/*
 * Builds one lazily created supplier whose two pools serve ordinary and lightweight background
 * work. Both pools share one thread factory, so every worker runs at Android's background
 * priority.
 */
package com.garrivik.milestone.utils.thread.background;

import android.os.Process;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Supplies the pools for tasks without a priority; they run in the order they were submitted.
 */
public class DefaultExecutorSupplier extends ExecutorSupplier {

    private static volatile DefaultExecutorSupplier sInstance;

    /**
     * The second null test inside the lock stops two threads that both saw null from building two
     * suppliers, and the volatile field lets other threads see the finished object.
     */
    public static DefaultExecutorSupplier getInstance() {
        if (sInstance == null) {
            synchronized (DefaultExecutorSupplier.class) {
                if (sInstance == null)
                    sInstance = new DefaultExecutorSupplier();
            }
        }
        return sInstance;
    }

    private DefaultExecutorSupplier() {
        PriorityThreadFactory factory = new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND);

        // Core and maximum sizes are equal and the queue is unbounded, so the pool keeps a fixed
        // thread count and extra tasks wait in the queue.
        mForBackgroundTasks = new ThreadPoolExecutor(
                NUMBER_OF_CORES * THREAD_POOL_MULTIPLIER,
                NUMBER_OF_CORES * THREAD_POOL_MULTIPLIER,
                THREAD_TIMEOUT,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(),
                factory);

        mForLightWeightBackgroundTasks = new ThreadPoolExecutor(
                NUMBER_OF_CORES * THREAD_POOL_MULTIPLIER,
                NUMBER_OF_CORES * THREAD_POOL_MULTIPLIER,
                THREAD_TIMEOUT,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(),
                factory);
    }
}
