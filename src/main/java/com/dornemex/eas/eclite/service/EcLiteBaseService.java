package com.dornemex.eas.eclite.service;

import com.dornemex.eas.eclite.support.net.Response;

import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * A worker on its own thread: messages sent to it run one after the other in handleMessage, and
 * each result is handed to the listener EcLite holds for its code.
 */
abstract class EcLiteBaseService {

    /**
     * A single thread runs the jobs one at a time, in order of their due time. Being a daemon, it
     * does not keep the process alive.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "EcLite");
                    thread.setDaemon(true);
                    return thread;
                }
            });

    abstract void handleMessage(EcLiteServiceMessage msg);

    /** After quit, messages are dropped. */
    void sendMessage(final EcLiteServiceMessage msg, int delayMs) {
        try {
            executor.schedule(new Runnable() {
                @Override
                public void run() {
                    // An exception thrown here is captured in the scheduled future and never
                    // reported. Later jobs still run.
                    handleMessage(msg);
                }
            }, delayMs, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) {
            // quit() has run
        }
    }

    /**
     * Called on the worker thread, so the listener runs there too, not on the UI thread.
     */
    void invokeListener(int code, Response resp) {
        EcLite.Listener listener = EcLite.getListener(code);
        if (listener != null) {
            listener.onResponse(code, resp);
        }
    }

    void quit() {
        // Interrupts the running job and discards all pending ones. Later sendMessage calls are
        // rejected and dropped.
        executor.shutdownNow();
    }
}
