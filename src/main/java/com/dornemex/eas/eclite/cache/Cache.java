package com.dornemex.eas.eclite.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.config.MelvenixApplication;

import java.util.List;

/**
 * One door to the contacts caches: persons, groups, and the times of the last fetches.
 */
public class Cache {

    private static final String PREFS = "eclite_cache";
    /**
     * The caller's key or group id is appended to each prefix, so each one has its own entry.
     */
    private static final String KEY_GROUP_FETCH = "groupLastFetchTime_";
    private static final String KEY_LAST_UPDATE = "lastUpdateTime_";
    private static final String KEY_MSG_UPDATE = "msgLastUpdateTime_";

    public static PersonDetail getPersonDetail(String personId) {
        return PersonCacheItem.getPersonDetail(personId);
    }

    /**
     * Every cached colleague, by name.
     */
    public static List<PersonDetail> getAllPersonList(String from) {
        return PersonCacheItem.getAll();
    }

    /**
     * The colleagues the user keeps as favourites (bit 1 of hasOpened).
     */
    public static List<PersonDetail> getCommonNewPerson() {
        return PersonCacheItem.getFavorites();
    }

    public static void cacheGroup(Group group) {
        GroupCacheItem.insertOrUpdate(group, true);
    }

    /**
     * The cached one-to-one group (chat or public account) whose only other participant is this
     * person, or null.
     */
    public static Group loadParticipantGroup(String personId) {
        // This reads every cached group with its participant ids, one query per group, so the cost
        // grows with the cache.
        for (Group group : GroupCacheItem.getAll()) {
            // Groups with no stored ids never match. The first match in newest-message order wins.
            if (group.paticipantIds != null && group.paticipantIds.size() == 1
                    && group.paticipantIds.contains(personId)) {
                return group;
            }
        }
        return null;
    }

    public static String getGroupLastFetchTime(String key) {
        // Gives an empty string, not null, when nothing was saved.
        return prefs().getString(KEY_GROUP_FETCH + key, "");
    }

    public static void saveGroupLastFetchTime(String key, String time) {
        prefs().edit().putString(KEY_GROUP_FETCH + key, time).apply();
    }

    public static String getLastUpdateTime(String key) {
        return prefs().getString(KEY_LAST_UPDATE + key, "");
    }

    /**
     * The update time of the newest message fetched for this group.
     */
    public static String getUpdateLastUpdateTime(String groupId) {
        return prefs().getString(KEY_MSG_UPDATE + groupId, "");
    }

    public static void saveUpdateLastUpdateTime(String groupId, String time) {
        // apply returns before the write reaches the disk.
        prefs().edit().putString(KEY_MSG_UPDATE + groupId, time).apply();
    }

    private static SharedPreferences prefs() {
        // The preferences are fetched again from the application context on each call.
        return MelvenixApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
