package com.melvenix.android.localTask;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melvenix.android.network.GJHttpCallBack;
import com.melvenix.android.network.base.GJHttpBaseConnection;
import com.melvenix.android.network.base.GJOutPacket;
import com.melvenix.android.network.exception.AbsException;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A queue of background tasks on a thread pool. Each task gets an id; a task cancelled by id or
 * by the context it was put with never calls back.
 */
public class GJTaskManager {

    /**
     * Static, so ids are unique across every manager in the process, starting at 1.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final ExecutorService executor;
    /**
     * Holds a task from submit until its main-thread callback runs or it is cancelled. Cancelling
     * removes it.
     */
    private final Map<Integer, Running> running = new ConcurrentHashMap<Integer, Running>();

    private static class Running {
        final Context context;
        /**
         * Set on the submitting thread after the task is queued and read by cancel on any thread.
         * It is null until executor.submit returns.
         */
        volatile Future<?> future;
        volatile GJHttpBaseConnection connection;
        volatile boolean cancelled;

        Running(Context context) {
            this.context = context;
        }
    }

    private GJTaskManager(ExecutorService executor) {
        this.executor = executor;
    }

    public static GJTaskManager getConcurrentHttpEngineManager(int threads) {
        return new GJTaskManager(Executors.newFixedThreadPool(threads));
    }

    public static GJTaskManager getSerialHttpEngineManager() {
        return new GJTaskManager(Executors.newSingleThreadExecutor());
    }

    /** Queues the task and returns its id. */
    public <T> Integer putHttpEngine(GJBaseTaskPacket<T> packet, Context context) {
        return submit(packet, context, null);
    }

    private <T> int submit(final GJBaseTaskPacket<T> packet, final Context context, GJHttpBaseConnection connection) {
        final int id = NEXT_ID.getAndIncrement();
        final Running task = new Running(context);
        task.connection = connection;
        // The entry is registered before the task is queued, so a cancel issued at once still
        // finds it. With no future yet, the flag alone stops the callback.
        running.put(id, task);
        task.future = executor.submit(new Runnable() {
            @Override
            public void run() {
                AbsException error = null;
                try {
                    packet.doTask(packet.getData(), context);
                } catch (AbsException e) {
                    error = e;
                } catch (RuntimeException e) {
                    // Runtime failures are wrapped so they reach onFail; an Error is not caught.
                    error = new AbsException(e);
                }
                final AbsException failure = error;
                // Callbacks always run on the main thread, whatever thread doTask used.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        running.remove(id);
                        // Checked at callback time, so a task cancelled after doTask finished
                        // still never calls back.
                        if (task.cancelled) {
                            return;
                        }
                        if (failure == null) {
                            packet.onSuccess(id, packet.getData());
                        } else {
                            packet.onFail(id, packet.getData(), failure);
                        }
                    }
                });
            }
        });
        return id;
    }

    /** Sends the packet and calls back with the outcome; returns the task id. */
    public <T extends GJOutPacket> int putHttpEngine(T packet, Context context, final GJHttpCallBack<T> callBack) {
        // Created outside the task so cancel can reach it and abort its call.
        final GJHttpBaseConnection connection = new GJHttpBaseConnection(packet);
        GJBaseTaskPacket<T> task = new GJBaseTaskPacket<T>(packet) {
            @Override
            public void doTask(T data, Context ctx) throws AbsException {
                // No progress listener: uploads report nothing.
                connection.execute(ctx, null);
            }

            @Override
            public void onSuccess(int id, T data) {
                // With a null callBack the request still runs and its outcome is dropped.
                if (callBack != null) {
                    callBack.onSuccess(id, data);
                }
            }

            @Override
            public void onFail(int id, T data, AbsException e) {
                if (callBack != null) {
                    callBack.onFail(id, data, e);
                }
            }
        };
        return submit(task, context, connection);
    }

    /**
     * With mayInterruptIfRunning false, a running doTask still finishes and only its callback is
     * suppressed. An unknown or finished id does nothing.
     */
    public void cancelById(int id, boolean mayInterruptIfRunning) {
        Running task = running.remove(id);
        if (task != null) {
            cancel(task, mayInterruptIfRunning);
        }
    }

    /** Cancels every task put with this context. */
    public void cancelByContext(Context context, boolean mayInterruptIfRunning) {
        // The map's iterator is weakly consistent, so a task put during this loop may be missed.
        Iterator<Map.Entry<Integer, Running>> it = running.entrySet().iterator();
        while (it.hasNext()) {
            Running task = it.next().getValue();
            // Contexts are compared by identity, not equals.
            if (task.context == context) {
                it.remove();
                cancel(task, mayInterruptIfRunning);
            }
        }
    }

    private static void cancel(Running task, boolean mayInterruptIfRunning) {
        task.cancelled = true;
        if (task.future != null) {
            task.future.cancel(mayInterruptIfRunning);
        }
        // The HTTP call is aborted only when interruption is allowed. execute then throws, but the
        // cancelled flag still suppresses onFail.
        if (mayInterruptIfRunning && task.connection != null) {
            task.connection.cancel();
        }
    }
}
