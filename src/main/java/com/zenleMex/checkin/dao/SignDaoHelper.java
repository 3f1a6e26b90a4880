/*
 * Stores sign records in the signs table, scoped to this helper's network and category, with each
 * row's JSON and its time in epoch milliseconds as text. Because queryTodayAll runs
 * deleteOverDayAll before reading, the table is pruned to records dated today in local time on
 * every such read. bulkInsert replaces records by id through deleteSign followed by insert. Every
 * write holds MelvenixDbBuilder.DBLock and uses the writable database directly.
 */
package com.zenleMex.checkin.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenleMex.checkin.domain.Sign;
import com.melvenix.android.dao.BaseDao;
import com.melvenix.android.dao.MelvenixDbBuilder;
import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.KDBaseColumns;
import com.melvenix.android.data.database.KDSQLiteTable;
import com.melvenix.android.data.database.SQLiteTable;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 处理签到数据的数据库操作类
 */
public class SignDaoHelper extends BaseDao<Sign> {
    public SignDaoHelper(String category) {
        super(category);
    }

    @Override
    public Sign query(String id) {
        Sign sign = null;
        // Null when no row matches network, category and id; only the first row is read.
        Cursor cursor = query(SignDBInfo.TABLE_NAME, null,
                SignDBInfo.COL_NETWORK + "=? AND " +SignDBInfo.COL_CATEGORY + "=? AND "
                        + SignDBInfo.COL_ID + "= ?",
                new String[] { mNetwork, mCategory, id }, null);
        if (cursor.moveToFirst()) {
            sign = Sign.fromCursor(cursor);
        }
        cursor.close();
        return sign;
    }

 	 /**
	 * 先清除非当天的数据，再按时间倒序返回当天的签到列表
	 * @return
	 */
	public List<Sign> queryTodayAll() {
	    deleteOverDayAll();
		List<Sign> signs = new ArrayList<>();
        // The stored milliseconds are divided by 1000 to get epoch seconds, using integer
        // division, so 1500 becomes 1. The result is turned into a local date and compared with
        // today's local date.
        Cursor cursor = query(SignDBInfo.TABLE_NAME, null,
                SignDBInfo.COL_NETWORK + "=? AND " + SignDBInfo.COL_CATEGORY + "=? AND strftime('%Y-%m-%d',datetime("+ SignDBInfo.DATETIME
						+ "/1000,'unixepoch','localtime')) = date('now','localtime')",
                new String[] { mNetwork, mCategory }, SignDBInfo.DATETIME + " DESC");
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                signs.add(Sign.fromCursor(cursor));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
		return signs;
	}

    @Override
    public void bulkInsert(List<Sign> datas) {
        // Null entries are skipped. Each sign's existing row with the same id is deleted first, so
        // re-sending a sign replaces it instead of adding a second row. The delete and the insert
        // each take the lock on their own, not as one transaction.
        for (Sign sign : datas) {
            if (sign != null) {
                deleteSign(sign.id);
                insert(sign);
            }
        }
    }

    /**
     * Adds a row with no check for an existing id; replacement is left to bulkInsert.
     */
    public void insert(Sign sign){
        synchronized (MelvenixDbBuilder.DBLock) {
            MelvenixDbBuilder.MelvenixDBHelper mDBHelper = MelvenixDbBuilder.getDBHelper();
            SQLiteDatabase sqLiteDatabase = mDBHelper.getWritableDatabase();
            ContentValues values = getContentValues(sign);
            sqLiteDatabase.insert(SignDaoHelper.SignDBInfo.TABLE_NAME, null, values);
        }
    }

    @Override
    public int deleteAll() {
        synchronized (MelvenixDbBuilder.DBLock) {
            MelvenixDbBuilder.MelvenixDBHelper mDBHelper = MelvenixDbBuilder.getDBHelper();
            SQLiteDatabase sqLiteDatabase = mDBHelper.getWritableDatabase();
            // Clears only this network and category and returns the row count.
            int delete = sqLiteDatabase.delete(SignDBInfo.TABLE_NAME,
                    SignDBInfo.COL_NETWORK + "=? AND "
                            + SignDBInfo.COL_CATEGORY + "=?", new String[] {
                            mNetwork, mCategory });
            return delete;
        }
    }

    /**
     * 防止非同一天的数据
     */
    private void deleteOverDayAll(){
        synchronized (MelvenixDbBuilder.DBLock) {
            MelvenixDbBuilder.MelvenixDBHelper mDBHelper = MelvenixDbBuilder.getDBHelper();
            SQLiteDatabase sqLiteDatabase = mDBHelper.getWritableDatabase();
            // Removes rows whose local date, computed as in queryTodayAll, differs from today,
            // whether earlier or later.
            sqLiteDatabase.delete(SignDBInfo.TABLE_NAME,
                    SignDBInfo.COL_NETWORK + "=? AND "
                            + SignDBInfo.COL_CATEGORY + "=? AND strftime('%Y-%m-%d',datetime("+ SignDBInfo.DATETIME
                            + "/1000,'unixepoch','localtime')) <> date('now','localtime')",
                    new String[] { mNetwork, mCategory });
        }
    }

    private ContentValues getContentValues(Sign mSign) {
        ContentValues cv = new ContentValues();
        cv.put(SignDBInfo.COL_ID, mSign.id);
        cv.put(SignDBInfo.COL_NETWORK, mNetwork);
        cv.put(SignDBInfo.COL_CATEGORY, mCategory);
        cv.put(SignDBInfo.COL_JSON, mSign.toJson());
        // Stored as decimal text, which the SQL date filters divide by 1000.
        cv.put(SignDBInfo.DATETIME, String.valueOf(mSign.datetime));
        return cv;
    }

	/**
     * 删除指定id的签到记录
     * @param id
     * @return 删除的行数
     */
    public int deleteSign(String id) {
        synchronized (MelvenixDbBuilder.DBLock) {
            MelvenixDbBuilder.MelvenixDBHelper mDBHelper = MelvenixDbBuilder.getDBHelper();
            SQLiteDatabase sqLiteDatabase = mDBHelper.getWritableDatabase();
            // Returns 0 when no such id exists under this network and category.
            int delete = sqLiteDatabase.delete(SignDBInfo.TABLE_NAME,
                    SignDBInfo.COL_NETWORK + "=? AND "
                            + SignDBInfo.COL_CATEGORY + "=? AND "
                            + SignDBInfo.COL_ID + "= ?", new String[] {
                            mNetwork, mCategory, id });
            return delete;
        }
    }

    /**
     * Sign所在表的各项定义
     */
    public static final class SignDBInfo implements KDBaseColumns {
        private SignDBInfo() {
        }
        /**
         * Name of table in db.
         */
        public static final String TABLE_NAME = "signs";

        /**
         * 日期
         */
        public static final String DATETIME = "dateTime";

        /**
         * Only the date column is declared here; the id, network, category and JSON columns come
         * through KDBaseColumns.
         */
        public static final SQLiteTable TABLE = new KDSQLiteTable(TABLE_NAME)
                .addColumn(DATETIME, Column.DataType.TEXT);
    }
}
