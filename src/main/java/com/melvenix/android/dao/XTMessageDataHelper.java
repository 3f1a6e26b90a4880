package com.melvenix.android.dao;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The local chat groups and their participants, from the group cache. The list type picks which
 * groups a loader lists: 7 the many-person groups (groupType 2), the others every group; newest
 * message first.
 */
public class XTMessageDataHelper {

    /**
     * List type whose loader shows only groups with groupType 2; every other type lists all
     * groups.
     */
    private static final int TYPE_MULTI_GROUPS = 7;

    private final Context mContext;
    private final int mType;

    public XTMessageDataHelper(Context context, int type, String category) {
        mContext = context;
        mType = type;
    }

    public CursorLoader getCursorLoader() {
        return new CursorLoader(mContext) {
            @Override
            public Cursor loadInBackground() {
                // Runs on the loader's background thread, so the cache query stays off the main
                // thread.
                if (mType == TYPE_MULTI_GROUPS) {
                    return GroupCacheItem.queryCursor("groupType=?", new String[]{"2"}, null);
                }
                return GroupCacheItem.queryCursor(null, null, null);
            }
        };
    }

    public static List<Group> getRecentChatGroups(int count) {
        return GroupCacheItem.query(null, null, String.valueOf(count));
    }

    public static List<String> loadPaticipantIds(String groupId) {
        return GroupCacheItem.loadParticipantIds(groupId);
    }

    /**
     * Ids with no cached person detail are skipped, so the result can be shorter than the id list,
     * and empty but never null.
     */
    public static List<PersonDetail> loadPaticipant(String groupId) {
        List<PersonDetail> persons = new ArrayList<PersonDetail>();
        for (String id : GroupCacheItem.loadParticipantIds(groupId)) {
            PersonDetail person = PersonCacheItem.getPersonDetail(id);
            if (person != null) {
                persons.add(person);
            }
        }
        return persons;
    }
}
