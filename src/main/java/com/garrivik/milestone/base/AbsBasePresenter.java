package com.garrivik.milestone.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the presenters. Registering on the bus is left to each presenter, which registers
 * itself in its own override, so these do nothing.
 */
public abstract class AbsBasePresenter implements BasePresenter {

    /** Shared by all presenters; idle threads end after a minute. */
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    /**
     * Called by the view once it has attached itself. The base has nothing to set up; presenters
     * that load their first data here override it and call super first.
     */
    @Override
    public void create() {
    }

    /**
     * Runs the task on a background thread; the presenter posts its results back to the view
     * itself.
     */
    protected void runOnBackgroundThread(Runnable task) {
        BACKGROUND.execute(task);
    }

    @Override
    public void registerEventBus() {
    }

    @Override
    public void unRegisterEventBus() {
    }
}
