package com.melvenix.android.dao;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.cache.TodoMsgStatusCacheItem;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.database.SQLiteTable;
import com.zenleMex.checkin.dao.SignAdHelper;
import com.zenleMex.checkin.dao.SignDaoHelper;
import com.zenleMex.checkin.dao.SignOfflineDaoHelper;
import com.zenleMex.checkin.dao.SignRemindNewHelper;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The app's database, made with every table the DB helpers and caches declare.
 */
public class MelvenixDbBuilder {

    /**
     * Lock the DB helpers hold around each database call; every helper shares it.
     */
    public static final Object DBLock = new Object();

    private static final String DB_NAME = "melvenix.db";
    /**
     * onUpgrade is empty, so raising DB_VERSION changes no existing table.
     */
    private static final int DB_VERSION = 1;

    private static MelvenixDBHelper sDBHelper;

    /**
     * Builds a new array on each call, and onCreate creates the tables in this order. A table left
     * out of this list is never created in a fresh database.
     */
    private static SQLiteTable[] tables() {
        return new SQLiteTable[]{
                SignDaoHelper.SignDBInfo.TABLE,
                SignAdHelper.SignAdDBInfo.TABLE,
                SignOfflineDaoHelper.SignOfflineDBInfo.TABLE,
                SignRemindNewHelper.SignRemindNewDbInfo.TABLE,
                XTAppChooseDaoHelper.XTAppChooseDBInfo.TABLE,
                PersonCacheItem.TABLE,
                GroupCacheItem.TABLE,
                GroupCacheItem.PARTICIPANT_TABLE,
                MsgCacheItem.TABLE,
                TodoMsgStatusCacheItem.TABLE
        };
    }

    /**
     * Created on first use with the application context. synchronized so that two threads get the
     * same helper.
     */
    public static synchronized MelvenixDBHelper getDBHelper() {
        if (sDBHelper == null) {
            sDBHelper = new MelvenixDBHelper(MelvenixApplication.getContext());
        }
        return sDBHelper;
    }

    public static class MelvenixDBHelper {

        private final SQLiteOpenHelper mOpenHelper;
        private SQLiteDatabase mDatabase;

        MelvenixDBHelper(Context context) {
            // onCreate runs only when the database file does not exist yet, on the first
            // getWritableDatabase.
            mOpenHelper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
                @Override
                public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                    // Tables are created through the sqlcipher type their definitions take.
                    SQLiteDatabase database = new SQLiteDatabase(db);
                    for (SQLiteTable table : tables()) {
                        table.create(database);
                    }
                }

                @Override
                public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }

        /**
         * One wrapper is made and reused, so all callers share one connection. synchronized so
         * that two threads do not both make one.
         */
        public synchronized SQLiteDatabase getWritableDatabase() {
            if (mDatabase == null) {
                mDatabase = new SQLiteDatabase(mOpenHelper.getWritableDatabase());
            }
            return mDatabase;
        }
    }
}
