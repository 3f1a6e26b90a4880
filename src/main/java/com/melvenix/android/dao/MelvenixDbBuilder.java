package com.melvenix.android.dao;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.database.SQLiteTable;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's database. Every table a DB helper declares (its static SQLiteTable) is created the first
 * time the database is opened after that helper is loaded.
 */
public class MelvenixDbBuilder {

    public static final Object DBLock = new Object();

    private static final String DB_NAME = "melvenix.db";
    private static final int DB_VERSION = 1;

    private static MelvenixDBHelper sDBHelper;

    public static synchronized MelvenixDBHelper getDBHelper() {
        if (sDBHelper == null) {
            sDBHelper = new MelvenixDBHelper(MelvenixApplication.getContext());
        }
        return sDBHelper;
    }

    public static class MelvenixDBHelper {

        private final SQLiteOpenHelper mOpenHelper;
        private final Set<SQLiteTable> mCreated = new HashSet<SQLiteTable>();
        private SQLiteDatabase mDatabase;

        MelvenixDBHelper(Context context) {
            mOpenHelper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
                @Override
                public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }

        public synchronized SQLiteDatabase getWritableDatabase() {
            android.database.sqlite.SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            if (mDatabase == null) {
                mDatabase = new SQLiteDatabase(db);
            }
            for (SQLiteTable table : SQLiteTable.declared()) {
                if (mCreated.add(table)) {
                    table.create(mDatabase);
                }
            }
            return mDatabase;
        }
    }
}
