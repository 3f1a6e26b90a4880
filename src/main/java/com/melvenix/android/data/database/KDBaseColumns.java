package com.melvenix.android.data.database;

/**
 * Columns every KDSQLiteTable carries: a row's own id, the network and category it belongs to, and
 * the row's data as JSON text.
 */
public interface KDBaseColumns {
    /**
     * These names are used both as column names and as query keys, so renaming one changes the
     * table layout.
     */
    String COL_ID = "id";
    String COL_NETWORK = "network";
    String COL_CATEGORY = "category";
    String COL_JSON = "json";
}
