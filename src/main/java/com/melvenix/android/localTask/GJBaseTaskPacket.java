package com.melvenix.android.localTask;

import android.content.Context;

import com.melvenix.android.network.exception.AbsException;

/**
 * One unit of background work on a GJTaskManager: doTask runs on a worker thread, then onSuccess
 * or onFail runs on the main thread with the task id and the same data.
 */
public abstract class GJBaseTaskPacket<T> {

    /**
     * The same object is handed to doTask and to whichever callback follows.
     */
    private final T data;

    public GJBaseTaskPacket(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    /**
     * A RuntimeException thrown here reaches onFail wrapped in an AbsException.
     */
    public abstract void doTask(T data, Context context) throws AbsException;

    /**
     * Not called when the task was cancelled.
     */
    public abstract void onSuccess(int id, T data);

    public abstract void onFail(int id, T data, AbsException e);
}
