package com.melvenix.android.data.database;

/**
 * A SQLiteTable that starts with the KDBaseColumns (an auto-increment key, then id, network,
 * category and json); the helper adds its own columns after them.
 */
public class KDSQLiteTable extends SQLiteTable {

    /**
     * Columns are created in the order they are added, so these base columns always come before a
     * subclass's own columns.
     */
    public KDSQLiteTable(String tableName) {
        super(tableName);
        addColumn("_id", Column.DataType.INTEGER, "PRIMARY KEY AUTOINCREMENT");
        addColumn(KDBaseColumns.COL_ID, Column.DataType.TEXT);
        addColumn(KDBaseColumns.COL_NETWORK, Column.DataType.TEXT);
        addColumn(KDBaseColumns.COL_CATEGORY, Column.DataType.TEXT);
        addColumn(KDBaseColumns.COL_JSON, Column.DataType.TEXT);
    }
}
