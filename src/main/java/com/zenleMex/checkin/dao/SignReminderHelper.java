/*
 * Stores and reads sign-in reminder settings in the signreminderinfos table through the BaseDao
 * query and bulkInsert helpers, and scopes every read and delete by the inherited mNetwork and
 * mCategory values. getContentValues is the one mapping from a SignReminderInfo to a row, and
 * bulkInsert uses it. query and queryAll rebuild objects with SignReminderInfo.fromCursor.
 * deleteAll takes MelvenixDbBuilder.DBLock before it opens the writable database.
 */
package com.zenleMex.checkin.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenleMex.checkin.domain.SignReminderInfo;
import com.melvenix.android.dao.BaseDao;
import com.melvenix.android.dao.MelvenixDbBuilder;
import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.KDBaseColumns;
import com.melvenix.android.data.database.KDSQLiteTable;
import com.melvenix.android.data.database.SQLiteTable;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class SignReminderHelper extends BaseDao<SignReminderInfo> {

	public SignReminderHelper(String category) {
		super(category);
	}

	private ContentValues getContentValues(SignReminderInfo info) {
		ContentValues values = new ContentValues();
		values.put("id", info.getId());
		values.put("network", mNetwork);
		values.put("category", mCategory);
		// The boolean is stored as 1 or 0 to fit the INTEGER isremind column, and the whole object
		// is also kept as JSON in the json column.
		values.put(SignReminderDbInfo.ISREMIND, info.isRemind() ? 1 : 0);		
		values.put(SignReminderDbInfo.REMINDDAYS, info.getWeekDays());
		values.put(SignReminderDbInfo.REMINDTIME, info.getRemindTime());
		values.put("json", info.toJson());
		return values;
	}

	@Override
	public SignReminderInfo query(String id) {
		SignReminderInfo info = null;
		// Matches one id within the current network and category. When several rows match, only
		// the first is read, and null is returned when none match.
		Cursor cursor = query(SignReminderDbInfo.TABLE_NAME, null, "network=? AND "
				+ "category=? AND " + "id=?", new String[] { mNetwork, mCategory, id }, null);
		if (cursor.moveToFirst()) {
			info = SignReminderInfo.fromCursor(cursor);
		}
		cursor.close();
		return info;
	}

	public List<SignReminderInfo> queryAll() {
		List<SignReminderInfo> infos = new ArrayList<SignReminderInfo>();
		Cursor cursor = query(SignReminderDbInfo.TABLE_NAME, null, "network=? AND "
				+ "category=?" , new String[] { mNetwork, mCategory }, null);
		if (cursor != null && cursor.getCount() > 0) {
			// The cursor starts before the first row, so moveToNext reaches every row including
			// the first. An empty or null cursor yields an empty list.
			while (cursor.moveToNext()) {
				infos.add(SignReminderInfo.fromCursor(cursor));
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return infos;
	}
	
	@Override
	public void bulkInsert(List<SignReminderInfo> datas) {
		ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>();
		for (SignReminderInfo data : datas) {
			ContentValues values = getContentValues(data);
			contentValues.add(values);
		}
		// toArray fills this presized array in place, and an empty input list gives a zero-length
		// array.
		ContentValues[] values = new ContentValues[contentValues.size()];
		bulkInsert(SignReminderDbInfo.TABLE_NAME, contentValues.toArray(values));
	}

    @Override
    public int deleteAll() {
        // Deletes only the rows of this network and category and returns the number of rows
        // removed.
        synchronized (MelvenixDbBuilder.DBLock) {
            MelvenixDbBuilder.MelvenixDBHelper mDBHelper = MelvenixDbBuilder.getDBHelper();
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            return db.delete(SignReminderDbInfo.TABLE_NAME, "network=? AND "
                    + "category=?", new String[] { mNetwork, mCategory });
        }
    }

	public static final class SignReminderDbInfo implements KDBaseColumns {
		public static final String TABLE_NAME = "signreminderinfos";
		public static final String ISREMIND = "isremind";
		public static final String REMINDTIME = "remindTime";
		public static final String REMINDDAYS = "remindDays";
		public static final SQLiteTable TABLE = new KDSQLiteTable(TABLE_NAME).addColumn(ISREMIND, Column.DataType.INTEGER).addColumn(REMINDTIME, Column.DataType.TEXT)
				.addColumn(REMINDDAYS, Column.DataType.TEXT);

		private SignReminderDbInfo() {
		}
	}
}
