package com.dornemex.eas.eclite.commons.store;

import com.melvenix.android.dao.MelvenixDbBuilder;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Hands out the app's database.
 */
public class StoreManager {

    private static final StoreManager instance = new StoreManager();

    public static StoreManager getInstance() {
        return instance;
    }

    /**
     * Every call asks the helper for the writable database.
     */
    public SQLiteDatabase getDb() {
        return MelvenixDbBuilder.getDBHelper().getWritableDatabase();
    }

    /**
     * The same database, for reads.
     */
    public SQLiteDatabase getReadOnlyDb() {
        // Reads share the writable database; no read-only handle is opened.
        return getDb();
    }
}
