package com.melvenix.android.base;

/**
 * View side of an MVP contract. The presenter hands itself to its view through setPresenter.
 */
public interface BaseView<T> {

    /**
     * Receives the presenter that drives this view; T is that presenter's type.
     */
    void setPresenter(T presenter);
}
