package com.melvenix.android.util;

import com.dornemex.eas.eclite.ui.utils.DateUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * Date formats of the app core. The relative ("timeline") form is the one in
 * com.dornemex.eas.eclite.ui.announcement.DateUtils.
 */
public class DateUtils {

    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static final String DATE_FORMAT_NORMAL = "yyyy-MM-dd HH:mm:ss";

    public static final String DATE_FORMAT_DAY = "yyyy-MM-dd";

    public static final String DATE_FORMAT_Hm = "HH:mm";

    /**
     * Indexed by DAY_OF_WEEK - 1: Calendar.SUNDAY is 1, so index 0 is Sunday's name.
     */
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static String getFormatDateNormalTime(long time) {
        // DateUtil in this file is the imported class, not the one in this package; the explicit
        // import wins.
        return DateUtil.date2String(new Date(time), DATE_FORMAT_NORMAL);
    }

    public static String getFormatDateNormalTime(Date date) {
        return DateUtil.date2String(date, DATE_FORMAT_NORMAL);
    }

    public static String getFormatDateTime(Date date) {
        return DateUtil.date2String(date, DATE_FORMAT);
    }

    /**
     * The day part ("yyyy-MM-dd") of a "yyyy-MM-dd HH:mm:ss" text; "" when it does not parse.
     */
    public static String getFormatDayStr(String dateTime) {
        Date date = DateUtil.parseDate(dateTime, DATE_FORMAT);
        return date == null ? "" : DateUtil.date2String(date, DATE_FORMAT_DAY);
    }

    /**
     * The hour and minute ("HH:mm") of a "yyyy-MM-dd HH:mm:ss" text; "" when it does not parse.
     */
    public static String getFormatHmStr(String dateTime) {
        Date date = DateUtil.parseDate(dateTime, DATE_FORMAT_NORMAL);
        return date == null ? "" : DateUtil.date2String(date, DATE_FORMAT_Hm);
    }

    /**
     * Whether two date or date-time texts fall on the same day; blank text never does.
     */
    public static boolean isSameDay(String day, String other) {
        if (StringUtils.isBlank(day) || StringUtils.isBlank(other)) {
            return false;
        }
        // "yyyy-MM-dd" is 10 characters: longer text is taken as a date-time and cut to its day,
        // anything else is compared as trimmed.
        String a = day.trim().length() > 10 ? getFormatDayStr(day) : day.trim();
        String b = other.trim().length() > 10 ? getFormatDayStr(other) : other.trim();
        // An empty day, from text that failed to parse, never matches, even when both sides are
        // empty.
        return a.length() > 0 && a.equals(b);
    }

    /**
     * Weekday name ("周一") of the time in epoch milliseconds.
     */
    public static String getZWeek(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // DAY_OF_WEEK runs 1 to 7, giving indexes 0 to 6.
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Relative form of a "yyyy-MM-dd HH:mm:ss" text: time today, yesterday, weekday, MM-dd or yyyy-MM-dd.
     */
    public static String getTimelineFormatDate(String time) {
        return com.dornemex.eas.eclite.ui.announcement.DateUtils.parseToFormatDate(time);
    }
}
