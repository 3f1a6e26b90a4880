/*
 * Keeps the Wi-Fi networks used for sign-in in the signwifidatainfo table, one row per
 * SignWifiInfo. Each row has its ssid and bssid in their own columns and the full object as JSON.
 * All reads and deletes filter on the inherited mCategory only, and no network value is written or
 * matched here. Lookups by id, bssid or ssid read the first matching row through
 * SignWifiInfo.fromCursor. Writes go either through the BaseDao bulkInsert or through insert,
 * which holds MelvenixDbBuilder.DBLock while it uses the writable database, as deleteAll does.
 */
package com.zenleMex.checkin.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenleMex.checkin.domain.SignWifiInfo;
import com.melvenix.android.dao.BaseDao;
import com.melvenix.android.dao.MelvenixDbBuilder;
import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.KDBaseColumns;
import com.melvenix.android.data.database.KDSQLiteTable;
import com.melvenix.android.data.database.SQLiteTable;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class SignWifiInfoDataHelper extends BaseDao<SignWifiInfo> {

    public SignWifiInfoDataHelper(String category) {
        super(category);
    }

    private ContentValues getContentValues(SignWifiInfo signWifiInfo) {
        ContentValues values = new ContentValues();
        // ssid and bssid get their own columns so queryAllByBssid and queryAllSsid can filter on
        // them without parsing the json.
        values.put("category", mCategory);
        values.put("json", signWifiInfo.toJson());
        values.put("id", signWifiInfo.getId());
        values.put(SignWifiDataInfo.SSID, signWifiInfo.getSsid());
        values.put(SignWifiDataInfo.BSSID, signWifiInfo.getBssid());
        return values;
    }

    @Override
    public SignWifiInfo query(String id) {
        SignWifiInfo signWifiInfo = null;
        Cursor cursor = query(SignWifiDataInfo.TABLE_NAME, null, "category=? AND " + "id"
                + "=?", new String[]{mCategory, id}, null);
        // Returns null when no row in the current category has this id. With several matches, the
        // first one wins.
        if (cursor != null && cursor.moveToFirst()) {
            signWifiInfo = SignWifiInfo.fromCursor(cursor);
        }

        cursor.close();
        return signWifiInfo;
    }


    public ArrayList<SignWifiInfo> queryAll() {
        ArrayList<SignWifiInfo> list = new ArrayList<SignWifiInfo>();
        Cursor cursor = query(SignWifiDataInfo.TABLE_NAME, null, "category=?", new String[]{mCategory},
                        null);
        // Collects every row of the category in the order the query returns them, and gives an
        // empty list when there are none.
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                list.add(SignWifiInfo.fromCursor(cursor));
            }
        }
        cursor.close();
        return list;

    }

    public SignWifiInfo queryAllByBssid(String bssid) {
        SignWifiInfo signWifiInfo = null;
        // Returns null when no row in the category carries this bssid, so callers can test for a
        // match with a null check.
        Cursor cursor = query(SignWifiDataInfo.TABLE_NAME, null, "category=? AND " + SignWifiDataInfo.BSSID
                + "=?", new String[]{mCategory, bssid}, null);
        if (cursor != null && cursor.moveToFirst()) {
            signWifiInfo = SignWifiInfo.fromCursor(cursor);
        }
        cursor.close();
        return signWifiInfo;
    }


    public SignWifiInfo queryAllSsid(String ssid) {
        // Starts from an empty SignWifiInfo rather than null, so an unknown ssid yields a blank
        // object and callers must inspect its fields instead of testing for null.
        SignWifiInfo signWifiInfo = new SignWifiInfo();
        Cursor cursor = query(SignWifiDataInfo.TABLE_NAME, null, "category=? AND " + SignWifiDataInfo.SSID
                + "=?", new String[]{mCategory, ssid}, null);
        if (cursor != null && cursor.moveToFirst()) {
            signWifiInfo = SignWifiInfo.fromCursor(cursor);
        }
        cursor.close();
        return signWifiInfo;
    }


    @Override
    public void bulkInsert(List<SignWifiInfo> datas) {
        ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>();
        for (SignWifiInfo data : datas) {
            ContentValues values = getContentValues(data);
            contentValues.add(values);
        }
        ContentValues[] values = new ContentValues[contentValues.size()];
        bulkInsert(SignWifiDataInfo.TABLE_NAME, contentValues.toArray(values));
    }

    public void insert(SignWifiInfo signWifiInfo) {

        // Inserts a single row under DBLock, using the same column mapping as bulkInsert.
        synchronized (MelvenixDbBuilder.DBLock) {
            MelvenixDbBuilder.MelvenixDBHelper mDBHelper = MelvenixDbBuilder.getDBHelper();
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            ContentValues values = getContentValues(signWifiInfo);
            db.insert(SignWifiDataInfo.TABLE_NAME, null, values);
        }
    }

    @Override
    public int deleteAll() {
        synchronized (MelvenixDbBuilder.DBLock) {
            MelvenixDbBuilder.MelvenixDBHelper mDBHelper = MelvenixDbBuilder.getDBHelper();
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            // Removes every row of the current category and returns how many were deleted.
            return db.delete(SignWifiDataInfo.TABLE_NAME, "category=?", new String[]{mCategory});
        }
    }

    public static final class SignWifiDataInfo implements KDBaseColumns {

        public static final String TABLE_NAME = "signwifidatainfo";
        public static final String SSID = "ssid";
        public static final String BSSID = "bssid";
        public static final SQLiteTable TABLE = new KDSQLiteTable(TABLE_NAME).addColumn(SSID, Column.DataType.TEXT).addColumn(BSSID,
                Column.DataType.TEXT);

        private SignWifiDataInfo() {
        }
    }
}
