package com.melvenix.android.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Usage events, kept in a local in-memory log (and logcat); nothing is sent anywhere.
 */
public class TrackUtil {

    private static final String TAG = "TrackUtil";

    /**
     * Entries are only ever added while the process lives. The synchronized wrapper lets events
     * come from any thread.
     */
    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void traceEvent(Context context, String event) {
        record(event);
    }

    public static void traceEvent(Context context, String event, String value) {
        // For example, event "share" with value "x" is recorded as "share:x". A null value gives
        // "share:null".
        record(event + ":" + value);
    }

    public static void traceEvent(Context context, String event, java.util.Map<String, String> values) {
        // The map is written through its toString, for example "open:{a=1}".
        record(event + ":" + values);
    }

    public static void traceCountlyEvent(String event) {
        record(event);
    }

    public static void traceActivityrResume(Activity activity) {
        record("resume:" + activity.getClass().getSimpleName());
    }

    public static void traceActivityrPause(Activity activity) {
        record("pause:" + activity.getClass().getSimpleName());
    }

    public static void traceCountlyOnStart(Activity activity) {
        record("start:" + activity.getClass().getSimpleName());
    }

    public static void traceCountlyOnStop() {
        record("stop");
    }

    /**
     * The events recorded so far, oldest first.
     */
    public static List<String> getEvents() {
        // The lock is held while copying, so no add can happen during the snapshot.
        synchronized (EVENTS) {
            return new ArrayList<String>(EVENTS);
        }
    }

    private static void record(String event) {
        EVENTS.add(event);
        Log.d(TAG, event);
    }
}
