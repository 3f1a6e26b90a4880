package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.google.gson.Gson;
import com.melvenix.android.dao.MelvenixDbBuilder;
import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.SQLiteTable;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Colleagues the app has seen, one row per person id, kept in the app's database.
 */
public class PersonCacheItem {

    public static final String TABLE_NAME = "PersonCacheItem";
    private static final String COL_PERSON_ID = "personId";
    private static final String COL_NAME = "name";
    private static final String COL_HAS_OPENED = "hasOpened";
    private static final String COL_JSON = "json";

    /**
     * name is there for sorting and hasOpened for the favourites filter; the JSON holds the whole
     * person.
     */
    public static final SQLiteTable TABLE = new SQLiteTable(TABLE_NAME)
            .addColumn(COL_PERSON_ID, Column.DataType.TEXT, "PRIMARY KEY")
            .addColumn(COL_NAME, Column.DataType.TEXT)
            .addColumn(COL_HAS_OPENED, Column.DataType.INTEGER)
            .addColumn(COL_JSON, Column.DataType.TEXT);

    public static PersonDetail getPersonDetail(String personId) {
        if (personId == null) {
            return null;
        }
        List<PersonDetail> list = query(COL_PERSON_ID + "=?", new String[]{personId});
        return list.isEmpty() ? null : list.get(0);
    }

    public static void insertOrUpdate(List<PersonDetail> persons) {
        if (persons == null) {
            return;
        }
        synchronized (MelvenixDbBuilder.DBLock) {
            SQLiteDatabase db = MelvenixDbBuilder.getDBHelper().getWritableDatabase();
            // The whole list goes in one transaction. An exception skips setTransactionSuccessful,
            // so none of the list is kept.
            db.beginTransaction();
            try {
                Gson gson = new Gson();
                for (PersonDetail p : persons) {
                    // Null entries and persons without an id are skipped.
                    if (p == null || p.id == null) {
                        continue;
                    }
                    ContentValues cv = new ContentValues();
                    cv.put(COL_PERSON_ID, p.id);
                    cv.put(COL_NAME, p.name);
                    cv.put(COL_HAS_OPENED, p.hasOpened);
                    cv.put(COL_JSON, gson.toJson(p, PersonDetail.class));
                    db.replace(TABLE_NAME, null, cv);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * The persons among the given objects are cached; other entries are skipped.
     */
    public static void insertOrUpdate_(List<Object> objects) {
        if (objects == null) {
            return;
        }
        List<PersonDetail> persons = new ArrayList<PersonDetail>();
        for (Object o : objects) {
            // Null entries and objects of other types fail instanceof and are skipped.
            if (o instanceof PersonDetail) {
                persons.add((PersonDetail) o);
            }
        }
        insertOrUpdate(persons);
    }

    /**
     * Stores the person's favourite flag (bit 1 of hasOpened) as it now stands.
     */
    public static void changeFavorite(PersonDetail person) {
        // The whole row is rewritten, not only the flag.
        List<PersonDetail> persons = new ArrayList<PersonDetail>();
        persons.add(person);
        insertOrUpdate(persons);
    }

    static List<PersonDetail> getAll() {
        return query(null, null);
    }

    /**
     * Favourites (bit 1 of hasOpened) among the persons not deregistered (hasOpened not negative).
     */
    static List<PersonDetail> getFavorites() {
        // Bit value 2 marks a favourite. For example, hasOpened 3 counts, 1 does not, and -2 is
        // left out by the first test even though its bit 2 is set.
        return query(COL_HAS_OPENED + " >= 0 AND (" + COL_HAS_OPENED + " & 2) = 2", null);
    }

    private static List<PersonDetail> query(String selection, String[] args) {
        List<PersonDetail> list = new ArrayList<PersonDetail>();
        synchronized (MelvenixDbBuilder.DBLock) {
            SQLiteDatabase db = MelvenixDbBuilder.getDBHelper().getWritableDatabase();
            // Sorted by the name column.
            Cursor cursor = db.query(TABLE_NAME, new String[]{COL_JSON}, selection, args, null, null, COL_NAME);
            try {
                Gson gson = new Gson();
                while (cursor.moveToNext()) {
                    list.add(gson.fromJson(cursor.getString(0), PersonDetail.class));
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }
}
