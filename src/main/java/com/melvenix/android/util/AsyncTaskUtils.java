package com.melvenix.android.util;

import android.os.AsyncTask;

public class AsyncTaskUtils {

    /**
     * Runs the task on the shared thread pool, so tasks do not wait behind one another.
     */
    @SafeVarargs
    public static <P, G, R> AsyncTask<P, G, R> executeAsyncTask(AsyncTask<P, G, R> task, P... params) {
        // Plain execute() may queue tasks on one serial executor; the shared pool lets them run
        // side by side.
        return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
