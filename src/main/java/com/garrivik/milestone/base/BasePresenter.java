package com.garrivik.milestone.base;

/**
 * Presenter side of a contract. A presenter holds its view between attachView and detachView.
 */
public interface BasePresenter {
    void attachView(BaseView view);

    boolean isAttached();

    void detachView();

    /**
     * Called by the view once it has attached itself, to start the presenter's first work.
     */
    void create();

    void registerEventBus();

    void unRegisterEventBus();
}
