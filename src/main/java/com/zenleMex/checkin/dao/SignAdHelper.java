/*
 * Persists sign-in activity records per category in the SignAds table, each row holding the
 * activity's JSON beside the start time, end time, open flag, alert count and show count that the
 * SQL filters read. getContentValues stamps every written row with this helper's category, so
 * reads, upserts and deletes all stay inside that one category. queryFirstShowSignAd picks a
 * showable activity for a sign's moment. deleteAllOverDue removes rows that query could no longer
 * return: closed ones, ones with a zero alert count and ones that have ended. The three delete
 * methods hold MelvenixDbBuilder.DBLock and write straight to the writable database.
 */
package com.zenleMex.checkin.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenleMex.checkin.domain.Sign;
import com.zenleMex.checkin.domain.SignAd;
import com.melvenix.android.dao.BaseDao;
import com.melvenix.android.dao.MelvenixDbBuilder;
import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.KDBaseColumns;
import com.melvenix.android.data.database.KDSQLiteTable;
import com.melvenix.android.data.database.SQLiteTable;
import com.melvenix.android.util.DateUtils;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 处理签到活动的数据库操作类
 */
public class SignAdHelper extends BaseDao<SignAd> {
    private static final String TAG = "SignAdHelper";
    public SignAdHelper(String category) {
        super(category);
    }

    @Override
    public SignAd query(String id) {
        // Stays null when no row matches category and id; only the first matching row is read.
        SignAd signAd = null;
        Cursor cursor = query(SignAdDBInfo.TABLE_NAME, null,
                SignAdDBInfo.COL_CATEGORY + "=? AND "
                        + SignAdDBInfo.COL_ID + "= ?",
                new String[] { mCategory, id }, null);
        if (cursor.moveToFirst()) {
            signAd = SignAd.fromCursor(cursor);
        }
        cursor.close();
        return signAd;
    }

    public List<SignAd> queryAll() {
        List<SignAd> signAds = new ArrayList<>();
        Cursor cursor = query(SignAdDBInfo.TABLE_NAME, null,
                SignAdDBInfo.COL_CATEGORY + "=?", new String[] { mCategory },
                null);
        // An exception while reading is swallowed, so a failure partway returns the activities
        // read so far instead of throwing; no rows gives an empty list.
        try {
            while (cursor != null && cursor.moveToNext()) {
                signAds.add(SignAd.fromCursor(cursor));
            }
        } catch (Exception e) {
        } finally {
            AndroidUtils.closeQuietly(cursor);
        }
        return signAds;
    }

    /**
     * 获取满足签到时间且为开启状态的签到活动（有多条时取最后一条）
     */
    public SignAd queryFirstShowSignAd(Sign sign) {
        SignAd signAd = null;
        try {
            // Keeps open activities whose alert count is negative, or whose show count is still
            // below it: with alertCount 3, showCount 2 passes and 3 does not, while alertCount -1
            // passes for any show count. The sign's time must fall in the half-open range [start,
            // end), with start inclusive and end exclusive. Start and end are compared with the
            // time as formatted by DateUtil.date2String, so stored times need that same format.
            Cursor cursor = query(SignAdDBInfo.TABLE_NAME, null,
                    SignAdDBInfo.COL_CATEGORY + "=? AND "
                            + SignAdDBInfo.COL_IS_OPEN_ACTIVITY + "=?"
                            + " AND (" + SignAdDBInfo.COL_ALERT_COUNT + "<0 " + "OR " + SignAdDBInfo.COL_SHOW_COUNT + "<" + SignAdDBInfo.COL_ALERT_COUNT + ")"
                            + " AND " + SignAdDBInfo.COL_START_TIME + "<=? AND " + SignAdDBInfo.COL_END_TIME + ">?",
                    new String[] { mCategory, "1", DateUtil.date2String(new Date(sign.datetime), DateUtils.DATE_FORMAT_NORMAL), DateUtil.date2String(new Date(sign.datetime), DateUtils.DATE_FORMAT_NORMAL) }, null);
            // Which row ends up last depends on the cursor's order, since the query sets none. Any
            // exception, including one from the query itself, yields null.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    signAd = SignAd.fromCursor(cursor);
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            signAd = null;
        }
        return signAd;
    }

    @Override
    public void bulkInsert(List<SignAd> datas) {
        ArrayList<ContentValues> arraylistContentValues;
        arraylistContentValues = new ArrayList();
        // One row is built per activity; an empty list passes an empty array on to the inherited
        // bulkInsert.
        for (SignAd signAd : datas) {
            ContentValues cv = getContentValues(signAd);
            arraylistContentValues.add(cv);
        }
        // Sized exactly, so toArray fills this array instead of allocating another.
        ContentValues[] cvArray = new ContentValues[arraylistContentValues.size()];
        bulkInsert(SignAdDBInfo.TABLE_NAME, arraylistContentValues.toArray(cvArray));
    }

    @Override
    public int deleteAll() {
        synchronized (MelvenixDbBuilder.DBLock) {
            MelvenixDbBuilder.MelvenixDBHelper mDBHelper = MelvenixDbBuilder.getDBHelper();
            SQLiteDatabase sqLiteDatabase = mDBHelper.getWritableDatabase();
            // Removes every activity of this category and returns the row count; other categories
            // are left alone.
            int delete = sqLiteDatabase.delete(SignAdDBInfo.TABLE_NAME,
                    SignAdDBInfo.COL_CATEGORY + "=?",
                    new String[] { mCategory });
            return delete;
        }
    }

    private ContentValues getContentValues(SignAd mSignAd) {
        ContentValues cv = new ContentValues();
        cv.put(SignAdDBInfo.COL_ID, mSignAd.getId());
        // The category comes from this helper, not from the activity, so the same SignAd saved
        // through helpers of two categories yields two rows.
        cv.put(SignAdDBInfo.COL_CATEGORY, mCategory);
        cv.put(SignAdDBInfo.COL_JSON, mSignAd.toJson());
        cv.put(SignAdDBInfo.COL_START_TIME, mSignAd.getStartTime());
        cv.put(SignAdDBInfo.COL_END_TIME, mSignAd.getEndTime());
        cv.put(SignAdDBInfo.COL_IS_OPEN_ACTIVITY, mSignAd.isOpenActivity());
        cv.put(SignAdDBInfo.COL_ALERT_COUNT, mSignAd.getAlertCount());
        cv.put(SignAdDBInfo.COL_SHOW_COUNT, mSignAd.getShowCount());

        return cv;
    }

    /**
     * 插入或更新单条签到活动
     * @param signAd 签到活动
     */
    public void bulkInsert(SignAd signAd) {
        String id = signAd.getId();

        ContentValues cv = getContentValues(signAd);
        // Looks the id up within this category first: absent means insert, present means the row
        // matching category and id is overwritten with the new values.
        SignAd signAdQuery = query(id);

        // 数据库中没有，直接插入
        if (signAdQuery == null) {
            insert(SignAdDBInfo.TABLE_NAME, cv);
            return;
        }
        update(SignAdDBInfo.TABLE_NAME, cv, SignAdDBInfo.COL_CATEGORY + "=? AND "
                + SignAdDBInfo.COL_ID + "=?", new String[] { mCategory, id });
    }

    public int deleteSignAd(String id) {
        synchronized (MelvenixDbBuilder.DBLock) {
            MelvenixDbBuilder.MelvenixDBHelper mDBHelper = MelvenixDbBuilder.getDBHelper();
            SQLiteDatabase sqLiteDatabase = mDBHelper.getWritableDatabase();
            // Returns the number of rows removed, 0 when the id is not stored in this category.
            int delete = sqLiteDatabase.delete(SignAdDBInfo.TABLE_NAME,
                    SignAdDBInfo.COL_CATEGORY + "=? AND "
                            + SignAdDBInfo.COL_ID + "= ?", new String[] {
                            mCategory, id });
            return delete;
        }
    }

    /**
     * 删除所有不在有效期内的活动
     */
    public void deleteAllOverDue(Sign sign) {
        synchronized (MelvenixDbBuilder.DBLock) {
            try {
                MelvenixDbBuilder.MelvenixDBHelper mDBHelper = MelvenixDbBuilder.getDBHelper();
                SQLiteDatabase sqLiteDatabase = mDBHelper.getWritableDatabase();
                // Deletes a row of this category when its flag is 0, its alert count is exactly 0,
                // or its end time is at or before the sign's time. The last test is the complement
                // of the end check in queryFirstShowSignAd. Exceptions are printed and the method
                // returns normally.
                sqLiteDatabase.delete(SignAdDBInfo.TABLE_NAME,
                        SignAdDBInfo.COL_CATEGORY + "=?" + " AND ("
                                + SignAdDBInfo.COL_IS_OPEN_ACTIVITY + "=0 OR "
                                + SignAdDBInfo.COL_ALERT_COUNT + "=0 OR "
                                + SignAdDBInfo.COL_END_TIME + "<=?)", new String[] {
                                mCategory, DateUtil.date2String(new Date(sign.datetime), DateUtils.DATE_FORMAT_NORMAL) });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * SignAd所在表的各项定义
     */
    public static final class SignAdDBInfo implements KDBaseColumns {
        private SignAdDBInfo() {
        }

        /**
         * Name of table in db.
         */
        public static final String TABLE_NAME = "SignAds";
        /**
         * 日期
         */
        public static final String COL_START_TIME = "startTime";
        public static final String COL_END_TIME = "endTime";
        public static final String COL_IS_OPEN_ACTIVITY = "isOpenActivity";
        public static final String COL_ALERT_COUNT = "alertCount";
        public static final String COL_SHOW_COUNT = "showCount";
        /**
         * Declares only this table's extra columns; COL_ID, COL_CATEGORY and COL_JSON used above
         * come through KDBaseColumns.
         */
        public static final SQLiteTable TABLE = new KDSQLiteTable(TABLE_NAME)
                .addColumn(COL_START_TIME, Column.DataType.TEXT)
                .addColumn(COL_END_TIME, Column.DataType.TEXT)
                .addColumn(COL_IS_OPEN_ACTIVITY, Column.DataType.INTEGER)
                .addColumn(COL_ALERT_COUNT, Column.DataType.INTEGER)
                .addColumn(COL_SHOW_COUNT, Column.DataType.INTEGER);
    }
}
