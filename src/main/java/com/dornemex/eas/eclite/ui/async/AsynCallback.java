package com.dornemex.eas.eclite.ui.async;

/**
 * Receives the result of an asynchronous request on the main thread.
 */
public abstract class AsynCallback<T> {

    public abstract void callback(T t);

    /** Called after callback, whatever it did. */
    public void onFinish(T t) {
    }
}
