package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.dao.MelvenixDbBuilder;
import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.SQLiteTable;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat groups the app has seen, one row per group id in the columns Group.fromCursor reads, and
 * their participants, kept in the app's database.
 */
public class GroupCacheItem {

    public static final String TABLE_NAME = "GroupCacheItem";
    public static final String PARTICIPANT_TABLE_NAME = "GroupParticipantCacheItem";

    /**
     * These column names must match toContentValues and Group.fromCursor; a new column means
     * changing all three.
     */
    public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
            .addColumn("groupId", Column.DataType.TEXT, "PRIMARY KEY")
            .addColumn("OrgId", Column.DataType.TEXT)
            .addColumn("current3gol", Column.DataType.TEXT)
            .addColumn("groupType", Column.DataType.INTEGER)
            .addColumn("headerUrl", Column.DataType.TEXT)
            .addColumn("groupName", Column.DataType.TEXT)
            .addColumn("status", Column.DataType.INTEGER)
            .addColumn("unreadVdCount", Column.DataType.INTEGER)
            .addColumn("unreadCount", Column.DataType.INTEGER)
            .addColumn("lastMsgSendTime", Column.DataType.TEXT)
            .addColumn("draftContent", Column.DataType.TEXT)
            .addColumn("lastChangedTime", Column.DataType.TEXT)
            .addColumn("publicId", Column.DataType.TEXT)
            .addColumn("mCallOrganizer", Column.DataType.TEXT)
            .addColumn("channelId", Column.DataType.TEXT)
            .addColumn("mcallCreator", Column.DataType.TEXT)
            .addColumn("micDisable", Column.DataType.INTEGER)
            .addColumn("mCallStartTime", Column.DataType.INTEGER)
            .addColumn("mCallStatus", Column.DataType.INTEGER)
            .addColumn("notifyDesc", Column.DataType.TEXT)
            .addColumn("notifyType", Column.DataType.INTEGER)
            .addColumn("delFlag", Column.DataType.INTEGER)
            .addColumn("mentionUnreadCount", Column.DataType.INTEGER)
            .addColumn("userCount", Column.DataType.INTEGER)
            .addColumn("stickFlag", Column.DataType.INTEGER)
            .addColumn("managerIds", Column.DataType.TEXT)
            .addColumn("usersUpdateScore", Column.DataType.TEXT)
            .addColumn("usersNeedUpdate", Column.DataType.INTEGER)
            .addColumn("lastMsgId", Column.DataType.TEXT)
            .addColumn("lastMsgContent", Column.DataType.TEXT)
            .addColumn("paticipantCache", Column.DataType.TEXT)
            .addColumn("tag", Column.DataType.TEXT)
            .addColumn("subTag", Column.DataType.TEXT)
            .addColumn("fold", Column.DataType.INTEGER)
            .addColumn("manager", Column.DataType.INTEGER)
            .addColumn("partnerType", Column.DataType.INTEGER)
            .addColumn("menu", Column.DataType.TEXT);

    /**
     * There is no key here, because a person may be in many groups. insertOrUpdate deletes a
     * group's rows before adding new ones.
     */
    public static final SQLiteTable PARTICIPANT_TABLE = new SQLiteTable(PARTICIPANT_TABLE_NAME)
            .addColumn("groupId", Column.DataType.TEXT)
            .addColumn("personId", Column.DataType.TEXT);

    /**
     * The group with this id; with a publicId, only the group of that public account.
     */
    public static Group loadGroup(String groupId, String publicId) {
        // A null id gives null without any query.
        if (groupId == null) {
            return null;
        }
        // An empty publicId counts as none.
        List<Group> groups = TextUtils.isEmpty(publicId)
                ? query("groupId=?", new String[]{groupId}, null)
                : query("groupId=? AND publicId=?", new String[]{groupId, publicId}, null);
        // groupId is the primary key, so there is at most one row.
        return groups.isEmpty() ? null : groups.get(0);
    }

    /**
     * Stores the group; with withParticipants its participants (ids and persons) too.
     */
    public static void insertOrUpdate(Group group, boolean withParticipants) {
        // Groups without an id are skipped without a word.
        if (group == null || group.groupId == null) {
            return;
        }
        synchronized (MelvenixDbBuilder.DBLock) {
            SQLiteDatabase db = MelvenixDbBuilder.getDBHelper().getWritableDatabase();
            // replace drops the old row with this groupId and writes every column again, so a
            // field that is null in group becomes NULL in the row.
            db.replace(TABLE_NAME, null, toContentValues(group));
            if (withParticipants) {
                // Ids from paticipantIds come first, then the ids of paticipant persons not yet
                // listed. For example, ids [a, b] with persons b and c give a, b, c.
                List<String> ids = new ArrayList<String>();
                if (group.paticipantIds != null) {
                    ids.addAll(group.paticipantIds);
                }
                if (group.paticipant != null) {
                    for (PersonDetail p : group.paticipant) {
                        if (p != null && p.id != null && !ids.contains(p.id)) {
                            ids.add(p.id);
                        }
                    }
                }
                // Old rows are removed first, so the new list replaces the old one rather than
                // adding to it. An empty list leaves the group with no participants.
                db.delete(PARTICIPANT_TABLE_NAME, "groupId=?", new String[]{group.groupId});
                for (String id : ids) {
                    ContentValues cv = new ContentValues();
                    cv.put("groupId", group.groupId);
                    cv.put("personId", id);
                    db.insert(PARTICIPANT_TABLE_NAME, null, cv);
                }
            }
        }
        // This runs after the lock is released; PersonCacheItem takes the same lock for its own
        // write.
        if (withParticipants) {
            PersonCacheItem.insertOrUpdate(group.paticipant);
        }
    }

    /**
     * Clears the stored status of every group, so the next group list fetch sets it anew.
     */
    public static void ResetGroupStatus() {
        synchronized (MelvenixDbBuilder.DBLock) {
            SQLiteDatabase db = MelvenixDbBuilder.getDBHelper().getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("status", 0);
            // With no where clause, every row is set to 0.
            db.update(TABLE_NAME, cv, null, null);
        }
    }

    public static List<Group> getGroupsByName(String name) {
        // name is wrapped in % for a contains match, and any % or _ inside name also acts as a
        // wildcard.
        return query("groupName LIKE ?", new String[]{"%" + name + "%"}, null);
    }

    public static List<String> loadParticipantIds(String groupId) {
        List<String> ids = new ArrayList<String>();
        synchronized (MelvenixDbBuilder.DBLock) {
            SQLiteDatabase db = MelvenixDbBuilder.getDBHelper().getWritableDatabase();
            // No order is given, so the ids come back in storage order.
            Cursor cursor = db.query(PARTICIPANT_TABLE_NAME, new String[]{"personId"}, "groupId=?",
                    new String[]{groupId}, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
        }
        return ids;
    }

    /**
     * The rows of groups, newest message first, with the _id a CursorAdapter needs; selection and
     * limit may be null.
     */
    public static Cursor queryCursor(String selection, String[] args, String limit) {
        // The lock covers only opening the cursor; the rows are read after it is released.
        synchronized (MelvenixDbBuilder.DBLock) {
            SQLiteDatabase db = MelvenixDbBuilder.getDBHelper().getWritableDatabase();
            // rowid AS _id supplies the _id column, and * adds every column of the table.
            return db.query(TABLE_NAME, new String[]{"rowid AS _id", "*"}, selection, args, null, null,
                    "lastMsgSendTime DESC", limit);
        }
    }

    static List<Group> getAll() {
        return query(null, null, null);
    }

    /**
     * Groups, newest message first, with their participant ids; selection and limit may be null.
     */
    public static List<Group> query(String selection, String[] args, String limit) {
        List<Group> list = new ArrayList<Group>();
        Cursor cursor = queryCursor(selection, args, limit);
        try {
            while (cursor.moveToNext()) {
                Group group = Group.fromCursor(cursor);
                // Participant ids come from the participant table, one query per row, not from the
                // group row.
                group.paticipantIds = loadParticipantIds(group.groupId);
                list.add(group);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static ContentValues toContentValues(Group g) {
        ContentValues cv = new ContentValues();
        cv.put("groupId", g.groupId);
        cv.put("OrgId", g.OrgId);
        cv.put("current3gol", g.current3gol);
        cv.put("groupType", g.groupType);
        cv.put("headerUrl", g.headerUrl);
        cv.put("groupName", g.groupName);
        cv.put("status", g.status);
        cv.put("unreadVdCount", g.unreadVdCount);
        cv.put("unreadCount", g.unreadCount);
        cv.put("lastMsgSendTime", g.lastMsgSendTime);
        // The field and column names differ here: draftMsg goes to draftContent, and lastDraftTime
        // to lastChangedTime.
        cv.put("draftContent", g.draftMsg);
        cv.put("lastChangedTime", g.lastDraftTime);
        cv.put("publicId", g.publicId);
        cv.put("mCallOrganizer", g.mCallOrganizer);
        cv.put("channelId", g.channelId);
        cv.put("mcallCreator", g.mcallCreator);
        cv.put("micDisable", g.micDisable);
        cv.put("mCallStartTime", g.mCallStartTime);
        cv.put("mCallStatus", g.mCallStatus);
        cv.put("notifyDesc", g.notifyDesc);
        cv.put("notifyType", g.notifyType);
        cv.put("delFlag", g.delFlag);
        cv.put("mentionUnreadCount", g.mentionUnreadCount);
        cv.put("userCount", g.userCount);
        cv.put("stickFlag", g.stickFlag);
        cv.put("managerIds", g.managerIds);
        cv.put("usersUpdateScore", g.usersUpdateScore);
        cv.put("usersNeedUpdate", g.usersNeedUpdate);
        cv.put("lastMsgId", g.lastMsgId);
        cv.put("lastMsgContent", g.lastMsgContent);
        // The URLs are joined into one text column, so [u1, u2] is stored as "u1,,,u2".
        cv.put("paticipantCache", g.paticipantUrls == null ? null : TextUtils.join(",,,", g.paticipantUrls));
        cv.put("tag", g.tag);
        cv.put("subTag", g.subTag);
        cv.put("fold", g.fold);
        cv.put("manager", g.manager);
        cv.put("partnerType", g.partnerType);
        cv.put("menu", g.menuStr);
        return cv;
    }
}
