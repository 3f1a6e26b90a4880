package com.melvenix.android.data.database;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * A table declared in code: its name and columns. create(db) makes it when it is not there yet.
 */
public class SQLiteTable {

    private final String tableName;
    private final List<Column> columns = new ArrayList<Column>();

    public SQLiteTable(String tableName) {
        this.tableName = tableName;
    }

    public SQLiteTable addColumn(String name, Column.DataType type) {
        return addColumn(name, type, null);
    }

    public SQLiteTable addColumn(String name, Column.DataType type, String constraint) {
        columns.add(new Column(name, type, constraint));
        return this;
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * Example: table "t" with id TEXT and json TEXT gives "CREATE TABLE IF NOT EXISTS t (id TEXT,
     * json TEXT)". A table that already exists is left as it is, so columns added later never
     * reach it.
     */
    public void create(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
        for (int i = 0; i < columns.size(); i++) {
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(columns.get(i).toSql());
        }
        db.execSQL(sql.append(")").toString());
    }
}
