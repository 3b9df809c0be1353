package com.garrivik.milestone.base;

/**
 * Presenter side of a contract. A presenter holds its view between attachView and detachView.
 */
public interface BasePresenter {
    void attachView(BaseView view);

    boolean isAttached();

    void detachView();

    void registerEventBus();

    void unRegisterEventBus();
}
