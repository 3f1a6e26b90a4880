package com.melvenix.android.network;

import com.melvenix.android.localTask.GJTaskManager;

/**
 * Sends the HttpClientKD packets on a shared concurrent queue.
 */
public class HttpManager {

    private static HttpManager instance;

    /**
     * Every packet sent through getInstance shares this one pool, sized by
     * TaskManager.MAX_CONCURRENTHTTP_TASK.
     */
    private final GJTaskManager concurrentEngineManager =
            GJTaskManager.getConcurrentHttpEngineManager(TaskManager.MAX_CONCURRENTHTTP_TASK);

    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    public GJTaskManager getConcurrentEngineManager() {
        return concurrentEngineManager;
    }
}
