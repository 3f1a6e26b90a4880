package com.melvenix.android.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date range bounds for the file search filters (today, yesterday, last week, last month).
 */
public class DateUtil {

    public static String formatDate(Date date) {
        // A new formatter on each call, since SimpleDateFormat is not safe to share between
        // threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
    }

    public static Date getDate() {
        return new Date();
    }

    public static Date getTimesmorning() {
        return dayStart(0).getTime();
    }

    public static Date getTimesnight() {
        Calendar c = dayStart(0);
        // Start of tomorrow minus 1 ms is 23:59:59.999 today.
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MILLISECOND, -1);
        return c.getTime();
    }

    public static Date getYesterdaymorning() {
        return dayStart(-1).getTime();
    }

    public static Date getYesterdaynight() {
        Calendar c = dayStart(0);
        // Start of today minus 1 ms is the last millisecond of yesterday.
        c.add(Calendar.MILLISECOND, -1);
        return c.getTime();
    }

    public static Date getWeekFromNow() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -7);
        return c.getTime();
    }

    public static Date getMonthFromNow() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        return c.getTime();
    }

    private static Calendar dayStart(int dayOffset) {
        Calendar c = Calendar.getInstance();
        // The time fields are cleared before the day shift, so the result is always midnight.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        return c;
    }
}
