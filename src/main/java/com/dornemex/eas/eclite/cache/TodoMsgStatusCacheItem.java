package com.dornemex.eas.eclite.cache;

import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.SQLiteTable;

/**
 * The read/done state of to-do messages, one row per message id with the state as JSON, kept in
 * the app's database.
 */
public class TodoMsgStatusCacheItem {

    public static final String TABLE_NAME = "TodoMsgStatusCacheItem";

    public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
            .addColumn("msgId", Column.DataType.TEXT, "PRIMARY KEY")
            .addColumn("json", Column.DataType.TEXT);

    /**
     * The instance that speaks for the table, e.g. to make it again after it was emptied.
     */
    public static final TodoMsgStatusCacheItem DUMY = new TodoMsgStatusCacheItem();

    public String getCreateSQL() {
        // This must match the columns of TABLE; IF NOT EXISTS lets it run again when the table is
        // already there.
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (msgId TEXT PRIMARY KEY, json TEXT)";
    }
}
