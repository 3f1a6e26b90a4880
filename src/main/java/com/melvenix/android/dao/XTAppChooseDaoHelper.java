package com.melvenix.android.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.dornemex.eas.eclite.model.PortalModel;
import com.google.gson.Gson;
import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.KDBaseColumns;
import com.melvenix.android.data.database.KDSQLiteTable;
import com.melvenix.android.data.database.SQLiteTable;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The light apps on the user's workbench: those the user added (mode 0) and those the server's
 * app list named (mode 1).
 */
public class XTAppChooseDaoHelper extends BaseDao<PortalModel> {

    /**
     * Stored in the mode column. deleteAppActionModeApps removes only MODE_QUERY rows.
     */
    private static final int MODE_ADDED = 0;
    private static final int MODE_QUERY = 1;

    public XTAppChooseDaoHelper(String category) {
        super(category);
    }

    @Override
    public PortalModel query(String id) {
        PortalModel model = null;
        // Matches on network, category and id. If several rows match, only the first is read; with
        // none, the result is null.
        Cursor cursor = query(XTAppChooseDBInfo.TABLE_NAME, null,
                XTAppChooseDBInfo.COL_NETWORK + "=? AND " + XTAppChooseDBInfo.COL_CATEGORY + "=? AND "
                        + XTAppChooseDBInfo.COL_ID + "=?", new String[]{mNetwork, mCategory, id}, null);
        if (cursor.moveToFirst()) {
            // The row holds the whole model as Gson JSON, written by getContentValues.
            model = new Gson().fromJson(cursor.getString(cursor.getColumnIndex(XTAppChooseDBInfo.COL_JSON)),
                    PortalModel.class);
        }
        // The cursor is closed before returning; DBLock is already released by then.
        cursor.close();
        return model;
    }

    public List<String> queryAllAppID() {
        List<String> ids = new ArrayList<String>();
        Cursor cursor = query(XTAppChooseDBInfo.TABLE_NAME, new String[]{XTAppChooseDBInfo.COL_ID},
                XTAppChooseDBInfo.COL_NETWORK + "=? AND " + XTAppChooseDBInfo.COL_CATEGORY + "=?",
                new String[]{mNetwork, mCategory}, null);
        // Column 0 is COL_ID, the only column requested.
        while (cursor.moveToNext()) {
            ids.add(cursor.getString(0));
        }
        cursor.close();
        return ids;
    }

    /**
     * Adds one app the user picked.
     */
    public void bulkInsert(PortalModel model) {
        // Inserts one row, marked as added by the user (mode 0).
        insert(XTAppChooseDBInfo.TABLE_NAME, getContentValues(model, MODE_ADDED));
    }

    @Override
    public void bulkInsert(List<PortalModel> datas) {
        // Every row is marked as added by the user. An empty list inserts nothing, though a
        // transaction still opens and closes.
        bulkInsert(XTAppChooseDBInfo.TABLE_NAME, toContentValues(datas, MODE_ADDED));
    }

    /**
     * Stores the apps of the server's app list.
     */
    public void bulkQueryInsert(List<PortalModel> datas) {
        // Rows are marked mode 1, so deleteAppActionModeApps can remove them later without
        // touching apps the user added.
        bulkInsert(XTAppChooseDBInfo.TABLE_NAME, toContentValues(datas, MODE_QUERY));
    }

    /**
     * Drops the apps an earlier server app list stored.
     */
    public int deleteAppActionModeApps() {
        // Limited to the current network and category, and to rows from the server's list only.
        return delete(XTAppChooseDBInfo.MODE + "=?", new String[]{String.valueOf(MODE_QUERY)});
    }

    @Override
    public int deleteAll() {
        // No extra filter: every row of this network and category, in both modes. Other networks
        // keep their rows.
        return delete(null, null);
    }

    private int delete(String extraWhere, String[] extraArgs) {
        String where = XTAppChooseDBInfo.COL_NETWORK + "=? AND " + XTAppChooseDBInfo.COL_CATEGORY + "=?";
        String[] args = new String[]{mNetwork, mCategory};
        // extraWhere must hold exactly one placeholder. Only extraArgs[0] is read.
        if (extraWhere != null) {
            where += " AND " + extraWhere;
            args = new String[]{mNetwork, mCategory, extraArgs[0]};
        }
        // Same lock as the BaseDao calls, so deletes do not interleave with inserts.
        synchronized (MelvenixDbBuilder.DBLock) {
            SQLiteDatabase db = MelvenixDbBuilder.getDBHelper().getWritableDatabase();
            return db.delete(XTAppChooseDBInfo.TABLE_NAME, where, args);
        }
    }

    private ContentValues[] toContentValues(List<PortalModel> datas, int mode) {
        ContentValues[] values = new ContentValues[datas.size()];
        for (int i = 0; i < datas.size(); i++) {
            values[i] = getContentValues(datas.get(i), mode);
        }
        return values;
    }

    private ContentValues getContentValues(PortalModel model, int mode) {
        ContentValues cv = new ContentValues();
        cv.put(XTAppChooseDBInfo.COL_ID, model.getAppId());
        // Network and category come from this helper, not from the model, so rows land in the
        // current network.
        cv.put(XTAppChooseDBInfo.COL_NETWORK, mNetwork);
        cv.put(XTAppChooseDBInfo.COL_CATEGORY, mCategory);
        // The whole model is stored as JSON; query reads it back from this column.
        cv.put(XTAppChooseDBInfo.COL_JSON, new Gson().toJson(model));
        cv.put(XTAppChooseDBInfo.MODE, mode);
        return cv;
    }

    public static final class XTAppChooseDBInfo implements KDBaseColumns {
        private XTAppChooseDBInfo() {
        }

        public static final String TABLE_NAME = "XTAppChoose";

        /**
         * How the app came: 0 the user added it, 1 the server's app list.
         */
        public static final String MODE = "mode";

        /**
         * This table is listed in MelvenixDbBuilder.tables(), so it is created with the database.
         */
        public static final SQLiteTable TABLE = new KDSQLiteTable(TABLE_NAME)
                .addColumn(MODE, Column.DataType.INTEGER);
    }
}
