package com.dornemex.eas.eclite.service;

import android.util.SparseArray;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.emp.shell.module.ShellContextParamsModule;

import java.util.List;

/**
 * The door to the ecLite worker (EcLiteGetMsgService): starts it for the signed-in user, queues
 * its jobs, stores what they fetch, and hands each result to the listener of its code.
 */
public class EcLite {

    /** Told of a worker result: code is the message code that fetched it. */
    public interface Listener {
        void onResponse(int code, Response resp);
    }

    private static EcLiteGetMsgService service;
    /**
     * There is one listener per code. A later setListener for the same code replaces the earlier
     * one.
     */
    private static final SparseArray<Listener> listeners = new SparseArray<Listener>();

    /**
     * Starts the worker for the signed-in user: the group list changed since the last fetch, then
     * the need-update poll.
     */
    public static synchronized void start() {
        // Stopping first keeps only one worker alive. Jobs still queued on the old worker are
        // dropped.
        stop();
        service = new EcLiteGetMsgService();
        // The group list is fetched at once (delay 0). The need-update poll follows one
        // POLLING_INTERVAL later.
        delayGetGroupList(Cache.getGroupLastFetchTime(ShellContextParamsModule.getInstance().getCurCust3gNo()), 0);
        delayNeedUpdate(EcLiteGetMsgService.POLLING_INTERVAL);
    }

    public static synchronized void stop() {
        if (service != null) {
            service.quit();
            service = null;
        }
    }

    public static void setListener(int code, Listener listener) {
        // The worker thread reads this map through getListener, so every access locks it.
        synchronized (listeners) {
            listeners.put(code, listener);
        }
    }

    static Listener getListener(int code) {
        synchronized (listeners) {
            return listeners.get(code);
        }
    }

    /**
     * This is synchronized with start and stop, so a job never goes to a worker that is being
     * replaced. With no worker running, the job is silently dropped.
     */
    private static synchronized void send(EcLiteServiceMessage msg, int delayMs) {
        if (service != null) {
            service.sendMessage(msg, delayMs);
        }
    }

    public static void delayNeedUpdate(int delayMs) {
        send(new EcLiteServiceMessage(1), delayMs);
    }

    public static void delayGetGroupList(String lastUpdateTime, int delayMs) {
        send(new EcLiteServiceMessage(2).put("lastUpdateTime", lastUpdateTime), delayMs);
    }

    public static void delayGetMessageList(String groupId, String userId, String lastUpdateTime, int delayMs) {
        send(new EcLiteServiceMessage(3).put("groupId", groupId).put("userId", userId)
                .put("lastUpdateTime", lastUpdateTime), delayMs);
    }

    public static void delayGetPublicAccountMessageList(String groupId, String publicId, String lastUpdateTime,
                                                        int delayMs) {
        send(new EcLiteServiceMessage(8).put("groupId", groupId).put("publicId", publicId)
                .put("lastUpdateTime", lastUpdateTime), delayMs);
    }

    /** Stores a group's fetched messages and the update time the next fetch starts from. */
    public static void cache(String groupId, String updateTime, List<RecMessageItem> msgs) {
        // A null groupId stores nothing, not even the update time.
        if (groupId == null) {
            return;
        }
        MsgCacheItem.insertOrUpdate(groupId, msgs);
        // The time is saved after the messages. If insertOrUpdate throws, the time is not advanced
        // and the next fetch asks again from the old time.
        Cache.saveUpdateLastUpdateTime(groupId, updateTime);
    }

    /** Stores the groups of a public account. */
    public static void cache(String publicId, List<Group> groups) {
        for (Group group : groups) {
            // The passed groups are changed in place before caching.
            group.publicId = publicId;
            Cache.cacheGroup(group);
        }
    }

    /** Stores the fetched messages of a public account's group. */
    public static void cache(String publicId, String groupId, String updateTime, List<RecMessageItem> msgs) {
        // Stored under groupId alone, exactly as the two-argument-plus-list overload does.
        cache(groupId, updateTime, msgs);
    }
}
