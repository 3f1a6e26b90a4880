/*
 * Keeps offline sign-in records in the signsoffline table, scoped to this helper's network and
 * category, each row holding the record's JSON and its saveDate string. Records can be read by id,
 * all at once, or by a given day. The day lookup compares saveDate with the day formatted by
 * DateUtil.DEFAULT_DATE_FORMAT, so saveDate must be written in that same format to be found.
 * bulkInsert and insert only add rows. deleteAll, deleteSign and the single insert hold
 * MelvenixDbBuilder.DBLock.
 */
package com.zenleMex.checkin.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.melvenix.android.dao.BaseDao;
import com.melvenix.android.dao.MelvenixDbBuilder;
import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.KDBaseColumns;
import com.melvenix.android.data.database.KDSQLiteTable;
import com.melvenix.android.data.database.SQLiteTable;
import com.melvenix.android.domain.DataSignInfoOffLine;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 处理离线签到数据数据库操作类
 *
 */
public class SignOfflineDaoHelper extends  BaseDao<DataSignInfoOffLine> {
    private final static String TAG = SignOfflineDaoHelper.class.getSimpleName();

    public SignOfflineDaoHelper(String category) {
        super(category);
    }

    @Override
    public DataSignInfoOffLine query(String id) {
        DataSignInfoOffLine data = null;
        // Returns null when the cursor is null, no row matches, or reading throws; the finally
        // block closes the cursor in every case, including the early return.
        Cursor cursor = query(SignOfflineDBInfo.TABLE_NAME, null,
                SignOfflineDBInfo.COL_NETWORK + "=? AND " + SignOfflineDBInfo.COL_CATEGORY + "=? AND "
                        + SignOfflineDBInfo.COL_ID + "= ?",
                new String[]{mNetwork, mCategory, id}, null);
        try {
            if (cursor == null)
                return null;

            if (cursor.moveToFirst()) {
                data = DataSignInfoOffLine.fromCursor(cursor);
            }

        } catch (Exception e) {
        } finally {
            AndroidUtils.closeQuietly(cursor);
        }

        return data;
    }

    public List<DataSignInfoOffLine> queryAll() {
        List<DataSignInfoOffLine> signsOffline = new ArrayList<>();
        // A failure while reading is swallowed and the records read so far are returned; no rows
        // gives an empty list.
        Cursor cursor = query(SignOfflineDBInfo.TABLE_NAME, null,
                SignOfflineDBInfo.COL_NETWORK + "=? AND " + SignOfflineDBInfo.COL_CATEGORY + "=?",
                new String[]{mNetwork, mCategory}, null);
        try {
            while (cursor != null && cursor.moveToNext()) {
                signsOffline.add(DataSignInfoOffLine.fromCursor(cursor));
            }
        } catch (Exception e) {
        } finally {
            AndroidUtils.closeQuietly(cursor);
        }

        return signsOffline;
    }

    /**
     * 查询指定保存日期的离线签到数据
     * @param date 保存日期
     * @return
     */
    public List<DataSignInfoOffLine> queryAllByDate(Date date){
        List<DataSignInfoOffLine> signsOffline = new ArrayList<>();
        // Matching is exact text equality on saveDate, so a stored value with a time part or
        // another format never matches the day string.
        Cursor cursor = query(SignOfflineDBInfo.TABLE_NAME, null,
                SignOfflineDBInfo.COL_NETWORK + "=? AND " + SignOfflineDBInfo.COL_CATEGORY + "=? AND " + SignOfflineDBInfo.SAVEDATE + "=?",
                new String[]{mNetwork, mCategory, DateUtil.date2String(date, DateUtil.DEFAULT_DATE_FORMAT)}, null);
        try {
            while (cursor != null && cursor.moveToNext()) {
                signsOffline.add(DataSignInfoOffLine.fromCursor(cursor));
            }
        } catch (Exception e) {
        } finally {
            AndroidUtils.closeQuietly(cursor);
        }

        return signsOffline;
    }


    @Override
    public void bulkInsert(List<DataSignInfoOffLine> datas) {
        ArrayList<ContentValues> arraylistContentValues;
        arraylistContentValues = new ArrayList();
        // Null entries are skipped, and rows are added without first deleting a stored id, unlike
        // SignDaoHelper.bulkInsert.
        for (DataSignInfoOffLine data : datas) {
            if (data != null) {
                ContentValues cv = getContentValues(data);
                arraylistContentValues.add(cv);
            }
        }
        // Sized to the non-null count so toArray fills it in place; an empty or all-null list
        // passes an empty array.
        ContentValues[] cvArray = new ContentValues[arraylistContentValues.size()];
        bulkInsert(SignOfflineDBInfo.TABLE_NAME, arraylistContentValues.toArray(cvArray));
    }

    /**
     * Adds one row under the lock without checking for an existing id.
     */
    public void insert(DataSignInfoOffLine data) {
        synchronized (MelvenixDbBuilder.DBLock) {
            MelvenixDbBuilder.MelvenixDBHelper mDBHelper = MelvenixDbBuilder.getDBHelper();
            SQLiteDatabase sqLiteDatabase = mDBHelper.getWritableDatabase();
            ContentValues values = getContentValues(data);
            sqLiteDatabase.insert(SignOfflineDBInfo.TABLE_NAME, null, values);
        }
    }

    @Override
    public int deleteAll() {
        synchronized (MelvenixDbBuilder.DBLock) {
            MelvenixDbBuilder.MelvenixDBHelper mDBHelper = MelvenixDbBuilder.getDBHelper();
            SQLiteDatabase sqLiteDatabase = mDBHelper.getWritableDatabase();
            // Clears only rows of this network and category and returns how many were removed.
            int delete = sqLiteDatabase.delete(SignOfflineDBInfo.TABLE_NAME,
                    SignOfflineDBInfo.COL_NETWORK + "=? AND "
                            + SignOfflineDBInfo.COL_CATEGORY + "=?", new String[]{
                            mNetwork, mCategory});
            return delete;
        }
    }

    private ContentValues getContentValues(DataSignInfoOffLine data) {
        ContentValues cv = new ContentValues();
        cv.put(SignOfflineDBInfo.COL_ID, data.id);
        cv.put(SignOfflineDBInfo.COL_NETWORK, mNetwork);
        cv.put(SignOfflineDBInfo.COL_CATEGORY, mCategory);
        cv.put(SignOfflineDBInfo.COL_JSON, data.toJson());
        // Stored exactly as given; no date formatting is applied here.
        cv.put(SignOfflineDBInfo.SAVEDATE, data.saveDate);
        return cv;
    }

    /**
     * 删除指定id的离线签到记录
     * @param id
     * @return 删除的行数
     */
    public int deleteSign(String id) {
        synchronized (MelvenixDbBuilder.DBLock) {
            MelvenixDbBuilder.MelvenixDBHelper mDBHelper = MelvenixDbBuilder.getDBHelper();
            SQLiteDatabase sqLiteDatabase = mDBHelper.getWritableDatabase();
            // Returns the removed row count, 0 when the id is absent for this network and
            // category.
            int delete = sqLiteDatabase.delete(SignOfflineDBInfo.TABLE_NAME,
                    SignOfflineDBInfo.COL_NETWORK + "=? AND "
                            + SignOfflineDBInfo.COL_CATEGORY + "=? AND "
                            + SignOfflineDBInfo.COL_ID + "= ?", new String[] {
                            mNetwork, mCategory, id });
            return delete;
        }
    }

    /**
     * 离线签到所在表的各项定义
     */
    public static final class SignOfflineDBInfo implements KDBaseColumns {
        private SignOfflineDBInfo() {
        }

        /**
         * Name of table in db.
         */
        public static final String TABLE_NAME = "signsoffline";

        /**
         * 日期
         */
        public static final String SAVEDATE = "saveDate";

        /**
         * Declares only the saveDate column; the id, network, category and JSON columns come
         * through KDBaseColumns.
         */
        public static final SQLiteTable TABLE = new KDSQLiteTable(TABLE_NAME)
                .addColumn(SAVEDATE, Column.DataType.TEXT);
    }
}
