package com.zenleMex.checkin.util;

import java.util.Date;

/**
 * Date texts of the check-in beans: the normal "yyyy-MM-dd HH:mm:ss" form of the app core and the
 * relative (timeline) form of the announcements.
 */
public class DateUtils {

    /**
     * Gives the same text as the app core's normal format, so texts written here parse there.
     */
    public static String getFormatDateNormalTime(Date date) {
        return com.melvenix.android.util.DateUtils.getFormatDateNormalTime(date);
    }

    /**
     * Turns a stored time text into the announcements' relative timeline form.
     */
    public static String parseToFormatDate(String time) {
        return com.dornemex.eas.eclite.ui.announcement.DateUtils.parseToFormatDate(time);
    }
}
