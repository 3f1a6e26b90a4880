package com.melvenix.android.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.melvenix.android.config.RuntimeConfig;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.List;

/**
 * Base of the DB helpers: rows of one category in the current network, in the app's database.
 */
public abstract class BaseDao<T> {

    protected String mNetwork;
    protected String mCategory;

    public BaseDao(String category) {
        // The network is read once, at construction. A DAO made before a network switch keeps
        // using the old network, so make a new one after a switch.
        mNetwork = RuntimeConfig.getNetwork();
        mCategory = category;
    }

    public abstract T query(String id);

    public abstract void bulkInsert(List<T> datas);

    public abstract int deleteAll();

    protected Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        // Every call holds DBLock, so the DB helpers do not interleave on the shared connection.
        synchronized (MelvenixDbBuilder.DBLock) {
            SQLiteDatabase db = MelvenixDbBuilder.getDBHelper().getWritableDatabase();
            // The cursor is returned after the lock is released; the caller must close it.
            return db.query(table, columns, selection, selectionArgs, null, null, orderBy);
        }
    }

    protected long insert(String table, ContentValues values) {
        synchronized (MelvenixDbBuilder.DBLock) {
            SQLiteDatabase db = MelvenixDbBuilder.getDBHelper().getWritableDatabase();
            return db.insert(table, null, values);
        }
    }

    protected int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        synchronized (MelvenixDbBuilder.DBLock) {
            SQLiteDatabase db = MelvenixDbBuilder.getDBHelper().getWritableDatabase();
            return db.update(table, values, whereClause, whereArgs);
        }
    }

    protected void bulkInsert(String table, ContentValues[] values) {
        synchronized (MelvenixDbBuilder.DBLock) {
            SQLiteDatabase db = MelvenixDbBuilder.getDBHelper().getWritableDatabase();
            // One transaction for all rows. endTransaction in finally rolls everything back unless
            // setTransactionSuccessful was reached.
            db.beginTransaction();
            try {
                for (ContentValues cv : values) {
                    db.insert(table, null, cv);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }
}
