/*
 * Lazily created singleton that owns two task engines: a concurrent one and a serial one. The
 * static run helpers wrap a caller's object and TaskRunnable in an anonymous GJBaseTaskPacket.
 * That packet's doTask, onSuccess and onFail forward to the runnable's run, success and fail. The
 * helpers then queue the packet on the chosen engine.
 */
package com.melvenix.android.network;

import android.content.Context;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.localTask.GJBaseTaskPacket;
import com.melvenix.android.localTask.GJTaskManager;
import com.melvenix.android.network.exception.AbsException;

public class TaskManager {

    private static TaskManager _instance;
    /**
     * Fixed when the class loads, e.g. a device reporting 4 processors allows 9 concurrent tasks.
     */
    public final static int MAX_CONCURRENTHTTP_TASK = Runtime.getRuntime().availableProcessors() * 2 + 1; // 核心数的2倍＋1

    private GJTaskManager mGjConcurrentTaskManager;
    private GJTaskManager mGjSerialTaskManager;

    public static TaskManager getInstance() {
        if (_instance == null) {
            _instance = new TaskManager();
        }
        return _instance;
    }

    private TaskManager() {
        mGjConcurrentTaskManager = GJTaskManager.getConcurrentHttpEngineManager(MAX_CONCURRENTHTTP_TASK);
        mGjSerialTaskManager = GJTaskManager.getSerialHttpEngineManager();
    }

    public GJTaskManager getSerialEngineManager() {
        return mGjSerialTaskManager;
    }

    public GJTaskManager getConcurrentEngineManager() {
        return mGjConcurrentTaskManager;
    }


    /**
     * Adapts a TaskRunnable to the packet API; the packet owns t, and each callback passes on the
     * object the engine hands it.
     */
    public static <T> GJBaseTaskPacket<T> getTaskPacket(T t, final TaskRunnable<T> runnable) {
        GJBaseTaskPacket<T> packet = new GJBaseTaskPacket<T>(t) {

            @Override
            public void onSuccess(int code, T pk) {
                runnable.success(pk);
            }

            @Override
            public void onFail(int code, T pk, AbsException e) {
                runnable.fail(pk, e);
            }

            @Override
            public void doTask(T pk, Context context) throws AbsException {
                // An AbsException thrown by run propagates out of doTask unchanged.
                runnable.run(pk);
            }
        };
        return packet;
    }

    public static <T> Integer runInConcurrentTaskManager(T obj, TaskRunnable<T> runnable) {
        GJBaseTaskPacket<T> packet = getTaskPacket(obj, runnable);
        // Uses the application context and returns whatever id putHttpEngine gives for the queued
        // packet.
        return getInstance().getConcurrentEngineManager().putHttpEngine(packet, MelvenixApplication.getContext());
    }

    public static <T> Integer runInConcurrentTaskManager(T obj, TaskRunnable<T> runnable, Context context) {
        GJBaseTaskPacket<T> packet = getTaskPacket(obj, runnable);
        return getInstance().getConcurrentEngineManager().putHttpEngine(packet, context);
    }

    /**
     * Unlike the concurrent helpers, this discards putHttpEngine's return value and always uses
     * the application context.
     */
    public static <T> void runInSerialTaskManager(T obj, TaskRunnable<T> runnable) {
        GJBaseTaskPacket<T> packet = getTaskPacket(obj, runnable);
        getInstance().getSerialEngineManager().putHttpEngine(packet, MelvenixApplication.getContext());
    }

    /**
     * Callers put the work in run and handle the outcome in success or fail, all three receiving
     * the packet's object.
     */
    public static abstract class TaskRunnable<P> {
        public abstract void run(P p) throws AbsException;

        public abstract void success(P p);

        public abstract void fail(P p, AbsException e);
    }
}
