package com.melvenix.android.util;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's one otto event bus. Subscribers are called on the main thread.
 */
public class BusProvider {

    /**
     * With ThreadEnforcer.MAIN, otto throws when register, unregister or post run off the main
     * thread; postOnMain is the way to post from other threads.
     */
    private static final Bus BUS = new Bus(ThreadEnforcer.MAIN);

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static Bus getInstance() {
        return BUS;
    }

    public static void register(Object object) {
        BUS.register(object);
    }

    public static void unregister(Object object) {
        BUS.unregister(object);
    }

    /**
     * Posts now when called on the main thread, otherwise hands the event to it.
     */
    public static void postOnMain(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            BUS.post(event);
        } else {
            // From another thread the event is delivered later, when the main looper reaches it,
            // not before this method returns.
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    BUS.post(event);
                }
            });
        }
    }
}
