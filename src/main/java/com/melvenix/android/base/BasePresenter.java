package com.melvenix.android.base;

/**
 * Presenter side of an MVP contract. The view calls start() once it has its presenter.
 */
public interface BasePresenter {

    /**
     * Begins the presenter's work; call it only after setPresenter has run.
     */
    void start();
}
