/*
 * Stores sign-in reminder settings in the signremindNewinfos table through the StoreManager
 * database. Rows are keyed by the current RuntimeConfig network, an empty category and the
 * reminder id. Each row keeps the reminder flag, a weekday field and a time text that is compared
 * with strftime('%H:%M') output. Both reminder lookups filter on flag and time in SQL; one checks
 * the weekday in Java through isContainDay, the other with a LIKE on the weekday column. The
 * single-record bulkInsert upserts through query(id), the list version inserts all rows in one
 * transaction, and getInstance hands out one shared instance.
 */
package com.zenleMex.checkin.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenleMex.checkin.domain.SignRemindNewInfo;
import com.melvenix.android.config.RuntimeConfig;
import com.melvenix.android.dao.XTPersonDataHelper;
import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.KDBaseColumns;
import com.melvenix.android.data.database.KDSQLiteTable;
import com.melvenix.android.data.database.SQLiteTable;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class SignRemindNewHelper {

	private SignRemindNewHelper() {
	}

	private static volatile SignRemindNewHelper sInstance = null;

	/**
	 * Double-checked: the volatile field is read without locking, and only when it is null is it
	 * rechecked under a class lock, so concurrent first calls create a single instance.
	 */
	public static SignRemindNewHelper getInstance() {
		if (sInstance == null) {
			synchronized (XTPersonDataHelper.class) {
				if (sInstance == null) {
					sInstance = new SignRemindNewHelper();
				}
			}
		}
		return sInstance;
	}

	/**
	 * 签到提醒所在表的各项定义
	 */
	public static final class SignRemindNewDbInfo implements KDBaseColumns {
		/**
		 * Name of table in db.
		 */
		public static final String TABLE_NAME = "signremindNewinfos";
		/**
		 * 提醒时间字段
		 */
		public static final String REMINDTIME = "remindTime";
		/**
		 * 是否开启提醒字段
		 */
		public static final String ISREMIND = "isremind";
		/**
		 * 提醒的星期几字段
		 */
		public static final String REMINDDAYS = "remindDays";

		public static final SQLiteTable TABLE = new KDSQLiteTable(TABLE_NAME)
				.addColumn(REMINDTIME, Column.DataType.TEXT)
				.addColumn(ISREMIND, Column.DataType.INTEGER)
				.addColumn(REMINDDAYS, Column.DataType.INTEGER);
	}

	private ContentValues getContentValues(SignRemindNewInfo model) {
		ContentValues cv = new ContentValues();
		// Category is always the empty string and the network is read from RuntimeConfig at call
		// time, matching every where-clause here. The flag is stored as 1 or 0 so the queries can
		// pass "1" or "0".
		cv.put(SignRemindNewDbInfo.COL_ID, model.getId());
		cv.put(SignRemindNewDbInfo.COL_NETWORK, RuntimeConfig.getNetwork());
		cv.put(SignRemindNewDbInfo.COL_CATEGORY, "");
		cv.put(SignRemindNewDbInfo.ISREMIND, model.isRemind() ? 1 : 0);
		cv.put(SignRemindNewDbInfo.REMINDDAYS, model.getRemindWeekDate());
		cv.put(SignRemindNewDbInfo.REMINDTIME, model.getRemindTime());
		cv.put(SignRemindNewDbInfo.COL_JSON, model.toJson());
		return cv;
	}

	public SignRemindNewInfo query(String id) {
		SignRemindNewInfo mSignRemindNewInfo = null;
		// Null when no reminder with this id exists for the current network; reads from the
		// read-only database.
		Cursor cursor = StoreManager
				.getInstance()
				.getReadOnlyDb()
				.query(SignRemindNewDbInfo.TABLE_NAME,
						null,
						SignRemindNewDbInfo.COL_NETWORK + "=? AND "
								+ SignRemindNewDbInfo.COL_CATEGORY + "=? AND "
								+ SignRemindNewDbInfo.COL_ID + "=?",
						new String[] { RuntimeConfig.getNetwork(), "", id },
						null, null, null);
		if (cursor.moveToFirst()) {
			mSignRemindNewInfo = SignRemindNewInfo.fromCursor(cursor);
		}
		cursor.close();
		return mSignRemindNewInfo;
	}

	/**
	 * 判断当前签到时间和签到日期是否已经设置开启签到提醒
	 * 
	 * @param isRemind
	 * @param currentDayNumber
	 * @param currentTime
	 * @return
	 */
	public boolean query(boolean isRemind, int currentDayNumber, String currentTime) {
		SignRemindNewInfo mSignRemindNewInfo = null;
		// SQL narrows the rows to this flag and exactly this time text, and each row's weekday is
		// then checked in Java. The loop stops at the first row whose isContainDay accepts
		// currentDayNumber. A rejected row resets the reference to null, so the method returns
		// false when none matches.
		Cursor cursor = StoreManager
				.getInstance()
				.getReadOnlyDb()
				.query(SignRemindNewDbInfo.TABLE_NAME,
						null,
						SignRemindNewDbInfo.COL_NETWORK + "=? AND "
								+ SignRemindNewDbInfo.COL_CATEGORY + "=? AND "
								+ SignRemindNewDbInfo.ISREMIND + "=?" + " AND "
								+ SignRemindNewDbInfo.REMINDTIME + "=?",
						new String[] { RuntimeConfig.getNetwork(), "",
								isRemind ? "1" : "0", currentTime }, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				mSignRemindNewInfo = SignRemindNewInfo.fromCursor(cursor);
				if (mSignRemindNewInfo.isContainDay(currentDayNumber)) {
					break;
				} else {
					mSignRemindNewInfo = null;
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}

		return mSignRemindNewInfo != null;
	}

	/**
	 * 根据当天是星期几，查询出该星期几开启提醒，并且时间大于当前时间的信息
	 * 
	 * @param isRemind
	 * @param currentDayNumber
	 *            当天的星期几(为防重复取字段，1代表一，2代表二，3代表三)
	 * @return
	 */
	public SignRemindNewInfo query(boolean isRemind, String currentDayNumber) {
		SignRemindNewInfo mSignRemindNewInfo = null;
		// remindDays is matched with LIKE '%day%', so currentDayNumber "3" accepts any stored
		// value containing a 3. remindTime must be later than the current local time as text:
		// "08:30" qualifies at "08:15" but not at "08:30". Only the first such row is returned. A
		// blank network is replaced by an empty string in this method only.
		Cursor cursor = StoreManager
				.getInstance()
				.getReadOnlyDb()
				.query(SignRemindNewDbInfo.TABLE_NAME,
						null,
						SignRemindNewDbInfo.COL_NETWORK + "=? AND "
								+ SignRemindNewDbInfo.COL_CATEGORY + "=? AND "
								+ SignRemindNewDbInfo.ISREMIND + "=?" + " AND "
								+ SignRemindNewDbInfo.REMINDDAYS + " like?"
								+ "  AND " + SignRemindNewDbInfo.REMINDTIME
								+ ">strftime('%H:%M','now','localtime')",
						new String[] {
								StringUtils.isBlank(RuntimeConfig.getNetwork()) ? ""
										: RuntimeConfig.getNetwork(), "",
								isRemind ? "1" : "0", "%" + currentDayNumber + "%" }, null,
						null, null);
		if (cursor.moveToFirst()) {
			mSignRemindNewInfo = SignRemindNewInfo.fromCursor(cursor);
		}
		cursor.close();
		return mSignRemindNewInfo;
	}

	public List<SignRemindNewInfo> queryAll() {
		// Every reminder for the current network and empty category, with no ordering set; an
		// empty list when there are none.
		List<SignRemindNewInfo> status = new ArrayList<SignRemindNewInfo>();
		Cursor cursor = StoreManager
				.getInstance()
				.getReadOnlyDb()
				.query(SignRemindNewDbInfo.TABLE_NAME,
						null,
						SignRemindNewDbInfo.COL_NETWORK + "=? AND "
								+ SignRemindNewDbInfo.COL_CATEGORY + "=?",
						new String[] { RuntimeConfig.getNetwork(), "" }, null,
						null, null);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				status.add(SignRemindNewInfo.fromCursor(cursor));
			}
		}
		if (cursor != null) {
			cursor.close();
		}

		return status;
	}

	public void bulkInsert(List<SignRemindNewInfo> infos) {
		ContentValues cv = null;
		SQLiteDatabase db = StoreManager.getInstance().getDb();
		try {
			// All inserts share one transaction. An exception is printed and
			// setTransactionSuccessful is skipped, so endTransaction rolls back every row of the
			// batch. Rows are inserted without checking for existing ids.
			db.beginTransaction();
			for (SignRemindNewInfo signRemindNewInfo : infos) {
				cv = getContentValues(signRemindNewInfo);
				db.insert(SignRemindNewDbInfo.TABLE_NAME, null, cv);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 插入签到提醒
	 * 
	 * @param info
	 * @return 新插入时为true，覆盖已有记录时为false
	 */
	public boolean bulkInsert(SignRemindNewInfo info) {
		String id = info.getId();
		ContentValues cv = getContentValues(info);
		// The existence check and the update both use the current network. The update overwrites
		// only the row matching network, empty category and id.
		SignRemindNewInfo status = query(id);
		// 数据库中没有，直接插入
		if (status == null) {
			StoreManager.getInstance().getDb()
					.insert(SignRemindNewDbInfo.TABLE_NAME, null, cv);
			return true;
		}
		// 对操作进行覆盖
		StoreManager
				.getInstance()
				.getDb()
				.update(SignRemindNewDbInfo.TABLE_NAME,
						cv,
						SignRemindNewDbInfo.COL_NETWORK + "=? AND "
								+ SignRemindNewDbInfo.COL_CATEGORY + "=? AND "
								+ SignRemindNewDbInfo.COL_ID + "=?",
						new String[] { RuntimeConfig.getNetwork(), "", id });
		return false;
	}

	/**
	 * 删除签到提醒
	 * 
	 * @param info
	 */
	public void deleteSignRemindInfo(SignRemindNewInfo info) {
		// A null info does nothing; otherwise at most the row with its id under the current
		// network is removed.
		if (info != null) {
			StoreManager.getInstance().getDb()
					.delete(SignRemindNewDbInfo.TABLE_NAME,
							SignRemindNewDbInfo.COL_NETWORK + "=? AND "
									+ SignRemindNewDbInfo.COL_CATEGORY
									+ "=? AND " + SignRemindNewDbInfo.COL_ID
									+ "=?",
							new String[] { RuntimeConfig.getNetwork(), "",
									info.getId() });
		}
	}

	public int deleteAll() {
		// Returns how many reminders of the current network were removed.
		return StoreManager
				.getInstance()
				.getDb()
				.delete(SignRemindNewDbInfo.TABLE_NAME,
						SignRemindNewDbInfo.COL_NETWORK + "=? AND "
								+ SignRemindNewDbInfo.COL_CATEGORY + "=?",
						new String[] { RuntimeConfig.getNetwork(), "" });
	}

}
