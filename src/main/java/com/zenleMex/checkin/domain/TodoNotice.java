/*
 * Models one to-do notification, together with the unread and total counters sent with it.
 * Instances come from server JSON, one object or a whole array, or from a database row. The row
 * path also fills category, but it skips the counters. clearTodoCount writes a summary with the
 * unread count set to zero into TeamPrefs. The date helpers turn the millisecond createdate string
 * into display text.
 */
package com.zenleMex.checkin.domain;

import android.database.Cursor;
import android.text.TextUtils;

import com.zenleMex.checkin.presfs.TeamPrefs;
import com.zenleMex.checkin.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TodoNotice {

    /**
     * TYPE_UNDO and TYPE_DONE use the same 0 and 1 values as the deal field.
     */
    public static final int TYPE_UNDO = 0;

    public static final int TYPE_DONE = 1;

    public static final int PAGESIZE = 10;

    public TodoNotice() {
    }

    public String content;
    public String todosourceid;
    public int read;
    public int deal; // 0 等待处理 1已处理
    public int delete; // 1为已删除
    public String title;
    public String headimg;
    public String appid;
    public String createdate; // 毫秒数
    public String url;
    public int undealcount;
    public int totalcount;
    public int undealcountforat;
    public int undealcountforother;

    public String category;

    /**
     * Stores a summary with empty content and undealcount 0, while keeping the total and per-kind
     * counts. Title and createdate are included only when they are non-empty. This object's own
     * undealcount field is left unchanged, and a JSONException is swallowed, so nothing is written
     * in that case.
     */
    public void clearTodoCount() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("content", "");
            if (!TextUtils.isEmpty(title)) {
                jsonObject.put("title", title);
            }
            if (!TextUtils.isEmpty(createdate)) {
                jsonObject.put("createdate", createdate);
            }
            jsonObject.put("undealcount", 0);
            jsonObject.put("totalcount", totalcount);
            jsonObject.put("undealcountforat", undealcountforat);
            jsonObject.put("undealcountforother", undealcountforother);

            TeamPrefs.setTodoNoticeInfo(jsonObject.toString());
        } catch (JSONException e) {
        }
    }

    public TodoNotice(JSONObject json) {
        if (json != null) {
            content = json.optString("content");
            todosourceid = json.optString("todosourceid");
            read = json.optInt("read");
            deal = json.optInt("deal");
            delete = json.optInt("delete");
            title = json.optString("title");
            headimg = json.optString("headimg");
            appid = json.optString("appid");
            createdate = json.optString("createdate");
            url = json.optString("url");
            undealcount = json.optInt("undealcount");
            totalcount = json.optInt("totalcount");
            undealcountforat = json.optInt("undealcountforat");
            undealcountforother = json.optInt("undealcountforother");
        }
    }

    /**
     * Returns null, not an empty list, when the array is null or empty, so callers must
     * null-check.
     */
    public static List<TodoNotice> getTodoNotices(JSONArray data) {
        List<TodoNotice> notices = null;

        if (data != null && data.length() > 0) {
            notices = new ArrayList<TodoNotice>();
            for (int i = 0; i < data.length(); i++) {
                TodoNotice todoNotice = new TodoNotice(data.optJSONObject(i));
                if (todoNotice != null && todoNotice.todosourceid != null) {
                    notices.add(todoNotice);
                }
            }
        }
        return notices;
    }

    /**
     * The delete field comes from the "deletestatus" column, and the counters are not read at all.
     * If any column read throws, the exception is swallowed and the fields filled so far are
     * returned.
     */
    public static TodoNotice fromCursor(Cursor cursor) {
        TodoNotice tn = new TodoNotice();
        try {
            tn.content = cursor.getString(cursor.getColumnIndex("content"));
            tn.todosourceid = cursor.getString(cursor.getColumnIndex("todosourceid"));
            tn.read = cursor.getInt(cursor.getColumnIndex("read"));
            tn.deal = cursor.getInt(cursor.getColumnIndex("deal"));
            tn.delete = cursor.getInt(cursor.getColumnIndex("deletestatus"));
            tn.title = cursor.getString(cursor.getColumnIndex("title"));
            tn.headimg = cursor.getString(cursor.getColumnIndex("headimg"));
            tn.appid = cursor.getString(cursor.getColumnIndex("appid"));
            tn.createdate = cursor.getString(cursor.getColumnIndex("createdate"));
            tn.url = cursor.getString(cursor.getColumnIndex("url"));
            tn.category = cursor.getString(cursor.getColumnIndex("category"));

        } catch (Exception e) {
        }
        return tn;
    }

    public String getTodoTimeDateStr() {
        String todoTimeDateStr = null;
        // Returns null for a missing or empty date.
        if (TextUtils.isEmpty(createdate)) {
            return todoTimeDateStr;
        } else {
            try {
                // createdate is expected to hold epoch milliseconds as text; if it does not parse
                // as a long, the raw string is returned unformatted.
                long milliseconds = Long.parseLong(createdate);
                Date createTime = new Date(milliseconds);
                todoTimeDateStr = DateUtils.getFormatDateNormalTime(createTime);
            } catch (Exception e) {
                todoTimeDateStr = createdate;
            }
        }
        return todoTimeDateStr;
    }

    public String getTimeLineTodoShowTime() {
        // The formatted string from getTodoTimeDateStr, which may be null or the raw createdate,
        // is passed through a second formatting step for the timeline.
        String stringDate = getTodoTimeDateStr();
        String dateTimeStr = DateUtils.parseToFormatDate(stringDate);
        return dateTimeStr;
    }

}
