package com.garrivik.milestone.base;

/**
 * Base of the presenters. Registering on the bus is left to each presenter, which registers
 * itself in its own override, so these do nothing.
 */
public abstract class AbsBasePresenter implements BasePresenter {

    @Override
    public void registerEventBus() {
    }

    @Override
    public void unRegisterEventBus() {
    }
}
