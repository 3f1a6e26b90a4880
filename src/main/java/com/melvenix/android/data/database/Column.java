package com.melvenix.android.data.database;

/**
 * One column of a SQLiteTable: name, SQLite type and an optional constraint such as "NOT NULL".
 */
public class Column {

    public enum DataType {
        TEXT, INTEGER
    }

    private final String name;
    private final DataType type;
    private final String constraint;

    public Column(String name, DataType type, String constraint) {
        this.name = name;
        this.type = type;
        this.constraint = constraint;
    }

    /**
     * Example: ("json", TEXT, null) gives "json TEXT"; ("_id", INTEGER, "PRIMARY KEY
     * AUTOINCREMENT") gives "_id INTEGER PRIMARY KEY AUTOINCREMENT".
     */
    public String toSql() {
        return constraint == null ? name + " " + type.name() : name + " " + type.name() + " " + constraint;
    }
}
