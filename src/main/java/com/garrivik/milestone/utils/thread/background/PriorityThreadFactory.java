package com.garrivik.milestone.utils.thread.background;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 * Creates pool threads that run at the given Android thread priority.
 */
public class PriorityThreadFactory implements ThreadFactory {

    private final int threadPriority;

    public PriorityThreadFactory(int threadPriority) {
        this.threadPriority = threadPriority;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        // The priority is set from inside the new thread, as Process.setThreadPriority applies to
        // the calling thread.
        return new Thread(() -> {
            try {
                Process.setThreadPriority(threadPriority);
            } catch (Throwable ignored) {
                // Keeps the default priority where the platform refuses the change.
            }
            runnable.run();
        });
    }
}
