package com.garrivik.milestone.utils.thread.background;

import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pool whose waiting tasks are ordered by priority: a {@link PriorityRunnable} with a higher
 * priority runs first, plain runnables count as priority 0, equal priorities keep no fixed order.
 */
public class PriorityThreadPoolExecutor extends ThreadPoolExecutor {

    public PriorityThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                      TimeUnit unit, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, new PriorityBlockingQueue<>(),
                threadFactory);
    }

    // The priority queue compares its entries, so every submitted task is wrapped in a comparable
    // future.
    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        return new PriorityFutureTask<>(runnable, value);
    }

    @Override
    public void execute(Runnable command) {
        super.execute(command instanceof PriorityFutureTask ? command : newTaskFor(command, null));
    }

    static final class PriorityFutureTask<T> extends FutureTask<T>
            implements Comparable<PriorityFutureTask<?>> {

        private final int priority;

        // The task as it was handed to submit, so a queued entry can be found by it.
        final Runnable runnable;

        PriorityFutureTask(Runnable runnable, T value) {
            super(runnable, value);
            this.runnable = runnable;
            priority = runnable instanceof PriorityRunnable
                    ? ((PriorityRunnable) runnable).getPriority() : 0;
        }

        @Override
        public int compareTo(PriorityFutureTask<?> other) {
            return Integer.compare(other.priority, priority);
        }
    }
}
