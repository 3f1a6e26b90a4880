package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.google.gson.Gson;
import com.melvenix.android.dao.MelvenixDbBuilder;
import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.SQLiteTable;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.List;

/**
 * Chat messages the app has kept, one row per message id, in the app's database.
 */
public class MsgCacheItem {

    public static final String TABLE_NAME = "MsgCacheItem";
    private static final String COL_MSG_ID = "msgId";
    private static final String COL_GROUP_ID = "groupId";
    private static final String COL_JSON = "json";

    /**
     * The whole message is kept as JSON; msgId and groupId are copied out only for lookups.
     */
    public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
            .addColumn(COL_MSG_ID, Column.DataType.TEXT, "PRIMARY KEY")
            .addColumn(COL_GROUP_ID, Column.DataType.TEXT)
            .addColumn(COL_JSON, Column.DataType.TEXT);

    public static RecMessageItem loadMsg(String msgId) {
        if (msgId == null) {
            return null;
        }
        // Any group may match; msgId is the key, so there is at most one row.
        return query(COL_MSG_ID + "=?", new String[]{msgId});
    }

    public static RecMessageItem loadMsg(String groupId, String msgId) {
        if (groupId == null || msgId == null) {
            return null;
        }
        // Gives null unless the message is stored under this group.
        return query(COL_GROUP_ID + "=? AND " + COL_MSG_ID + "=?", new String[]{groupId, msgId});
    }

    /**
     * Stores the group's messages, each under its id.
     */
    public static void insertOrUpdate(String groupId, List<RecMessageItem> msgs) {
        // A null list does nothing, and an empty list writes nothing.
        if (msgs == null) {
            return;
        }
        synchronized (MelvenixDbBuilder.DBLock) {
            SQLiteDatabase db = MelvenixDbBuilder.getDBHelper().getWritableDatabase();
            for (RecMessageItem msg : msgs) {
                ContentValues cv = new ContentValues();
                cv.put(COL_MSG_ID, msg.msgId);
                // groupId comes from the argument, not from the message. If a stored id arrives
                // with a new group, its row moves to that group.
                cv.put(COL_GROUP_ID, groupId);
                cv.put(COL_JSON, new Gson().toJson(msg));
                db.replace(TABLE_NAME, null, cv);
            }
        }
    }

    /**
     * A withdrawn message names the message it cancels in sourceMsgId; that message is dropped.
     */
    public static void deleteCancelMsg(RecMessageItem msg) {
        if (msg == null || msg.sourceMsgId == null) {
            return;
        }
        synchronized (MelvenixDbBuilder.DBLock) {
            SQLiteDatabase db = MelvenixDbBuilder.getDBHelper().getWritableDatabase();
            // Only the cancelled message is deleted; the withdrawal message itself is not touched
            // here.
            db.delete(TABLE_NAME, COL_MSG_ID + "=?", new String[]{msg.sourceMsgId});
        }
    }

    private static RecMessageItem query(String selection, String[] args) {
        synchronized (MelvenixDbBuilder.DBLock) {
            SQLiteDatabase db = MelvenixDbBuilder.getDBHelper().getWritableDatabase();
            Cursor cursor = db.query(TABLE_NAME, new String[]{COL_JSON}, selection, args, null, null, null);
            try {
                // Gives null when no row matches; otherwise the stored JSON is turned into a new
                // object.
                return cursor.moveToFirst() ? new Gson().fromJson(cursor.getString(0), RecMessageItem.class) : null;
            } finally {
                cursor.close();
            }
        }
    }
}
