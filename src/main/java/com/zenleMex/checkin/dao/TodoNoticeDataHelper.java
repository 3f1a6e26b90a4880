package com.zenleMex.checkin.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.zenleMex.checkin.domain.TodoNotice;
import com.melvenix.android.dao.AbstractDataHelper;
import com.melvenix.android.dao.MelvenixDbBuilder;
import com.melvenix.android.dao.XTMelvenixProvider;
import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.KDBaseColumns;
import com.melvenix.android.data.database.KDSQLiteTable;
import com.melvenix.android.data.database.SQLiteTable;
import com.dornemex.eas.eclite.commons.store.StoreManager;

import java.util.ArrayList;
import java.util.List;

public class TodoNoticeDataHelper extends AbstractDataHelper<TodoNotice> {
    /**
     * Compared with the deal column in every query, update and delete. For example, showType 1
     * makes each selection require deal = '1'.
     */
    protected int showType = 0;

    public TodoNoticeDataHelper(Context context, String category, int showType) {
        super(context, category);
        this.showType = showType;
    }

    public void setCategory(String category) {
        // Sets the base class category and the local mCategory together so the base class and the
        // selections built here use the same value.
        setBaseCategory(category);
        this.mCategory = category;
    }

    private ContentValues getContentValues(TodoNotice data) {
        ContentValues values = new ContentValues();
        values.put(TodoNoticeDBInfo.content, data.content);
        values.put(TodoNoticeDBInfo.todosourceid, data.todosourceid);
        values.put(TodoNoticeDBInfo.read, data.read);
        values.put(TodoNoticeDBInfo.deal, data.deal);
        values.put(TodoNoticeDBInfo.delete, data.delete);
        values.put(TodoNoticeDBInfo.title, data.title);
        values.put(TodoNoticeDBInfo.headimg, data.headimg);
        values.put(TodoNoticeDBInfo.appid, data.appid);
        values.put(TodoNoticeDBInfo.createdate, data.createdate);
        values.put(TodoNoticeDBInfo.url, data.url);
        values.put("category", mCategory);
        return values;
    }

    @Override
    protected Uri getContentUri() {
        return XTMelvenixProvider.XT_TODO_NOTICE_CONTENT_URI;
    }


    @Override
    public TodoNotice query(String todosourceid) {
        TodoNotice item = null;
        Cursor cursor = query(null, "category=? AND " + TodoNoticeDBInfo.deal + "=? AND "
                + TodoNoticeDBInfo.todosourceid + "= ?", new String[]{mCategory, String.valueOf(showType), todosourceid}, null);
        if (cursor != null && cursor.moveToFirst()) {
            item = TodoNotice.fromCursor(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return item;
    }

    @Override
    public void bulkInsert(List<TodoNotice> datas) {
        ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>();
        for (TodoNotice data : datas) {
            ContentValues values = getContentValues(data);
            int updateCount = update(data);
            if (updateCount == 0) {
                contentValues.add(values);
            }
        }
        ContentValues[] values = new ContentValues[contentValues.size()];
        bulkInsert(contentValues.toArray(values));
    }

    @Override
    public int deleteAll() {
        synchronized (MelvenixDbBuilder.DBLock) {
            // Clears only the rows of the current category whose deal equals showType.
            return delete("category=? AND " + TodoNoticeDBInfo.deal + "=?", new String[]{mCategory,
                    String.valueOf(showType)});
        }
    }

    public int deleteByCategory(String category) {
        synchronized (MelvenixDbBuilder.DBLock) {
            // Same as deleteAll but for a category passed in, still limited to the current
            // showType.
            return delete("category=? AND " + TodoNoticeDBInfo.deal + "=?", new String[]{category,
                    String.valueOf(showType)});
        }
    }

    @Override
    public CursorLoader getCursorLoader() {
        StringBuilder selection = new StringBuilder();
        selection
                .append("category")
                .append("=?")
                .append(" AND ")
                .append(TodoNoticeDBInfo.deal)
                .append("=?")
                .append(" AND ")
                .append(
                        "_id"
                                + " in (select min(_id) from TodoNoticeCacheItem where category=? AND deal=? group by todosourceid)");
        CursorLoader cursor = new CursorLoader(getContext(), getContentUri(), null, selection.toString(), new String[]{mCategory,
                String.valueOf(showType), mCategory, String.valueOf(showType)}, TodoNoticeDBInfo.createdate + " desc ");
        return cursor;
    }

    @Override
    public int update(TodoNotice datas) {
        ContentValues values = getContentValues(datas);
        return update(values, "category=? AND " + TodoNoticeDBInfo.deal + "=? AND "
                + TodoNoticeDBInfo.todosourceid + "=?", new String[]{mCategory, String.valueOf(showType), datas.todosourceid});
    }


    @Override
    public int deleteMore(int offset) {
        int rows = 0;
        // An offset below 1 deletes nothing and returns 0.
        if (offset >= 1) {
            String limitId = null;
            String deleteSql = "select " + "_id"
                    + " from TodoNoticeCacheItem where category=? AND deal=? group by todosourceid order by " + "_id"
                    + " asc limit " + offset;

            synchronized (MelvenixDbBuilder.DBLock) {
                Cursor cursor = StoreManager.db().rawQuery(deleteSql, new String[]{mCategory, String.valueOf(showType)});
                if (cursor != null) {
                    // A cut-off is taken only when at least offset groups exist. For example,
                    // offset 3 with grouped ids 4, 9 and 15 gives limitId 15, and every row of
                    // this category and deal with _id above 15 is deleted. With only two groups,
                    // nothing is removed.
                    if (cursor.getCount() == offset) {
                        if (cursor.moveToLast()) {
                            limitId = cursor.getString(0);
                        }
                    }
                    cursor.close();
                }

                if (limitId != null) {
                    String sql = "category=? AND " + TodoNoticeDBInfo.deal + "=? AND " + "_id"
                            + ">?";
                    rows = delete(sql, new String[]{mCategory, String.valueOf(showType), limitId});
                }
            }
        }
        return rows;
    }

    @Override
    public int delelteItem(TodoNotice data) {
        return delete("category=? AND " + TodoNoticeDBInfo.deal + "=? AND " + TodoNoticeDBInfo.todosourceid
                + "=?", new String[]{mCategory, String.valueOf(showType), data.todosourceid});
    }

    public static final class TodoNoticeDBInfo implements KDBaseColumns {
        public static final String TABLE_NAME = "TodoNoticeCacheItem";
        // 显示内容
        public static final String content = "content";
        // 本地对象todoSourceId
        public static final String todosourceid = "todosourceid";
        // 是否已读
        public static final String read = "read";
        // 是否处理
        public static final String deal = "deal";
        // 是否已被删除
        public static final String delete = "deletestatus";
        // 标题
        public static final String title = "title";
        public static final String appid = "appid";
        // 头像
        public static final String headimg = "headimg";
        // 创建时间
        public static final String createdate = "createdate";
        // 标记已被签署还是未被签署, 1是已签署
        public static final String sign = "sign";
        public static final String url = "url";
        /**
         * Schema for the table: read, deal, deletestatus and sign default to 0, and content must
         * not be null.
         */
        public static final SQLiteTable TABLE = new KDSQLiteTable(TABLE_NAME).addColumn(content, Column.DataType.TEXT, "NOT NULL")
                .addColumn(todosourceid, Column.DataType.TEXT).addColumn(read, Column.DataType.INTEGER, "NOT NULL DEFAULT 0")
                .addColumn(deal, Column.DataType.INTEGER, "NOT NULL DEFAULT 0").addColumn(delete, Column.DataType.INTEGER, "NOT NULL DEFAULT 0")
                .addColumn(title, Column.DataType.TEXT).addColumn(headimg, Column.DataType.TEXT).addColumn(appid, Column.DataType.TEXT)
                .addColumn(createdate, Column.DataType.TEXT).addColumn(url, Column.DataType.TEXT)
                .addColumn(sign, Column.DataType.INTEGER, "NOT NULL DEFAULT 0");
    }

}
