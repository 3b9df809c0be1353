package com.garrivik.milestone.utils.thread.background;

/**
 * A task for the priority pools: a higher priority leaves the queue first.
 */
public abstract class PriorityRunnable implements Runnable {

    private final int priority;

    public PriorityRunnable(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }
}
