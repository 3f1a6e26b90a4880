package com.dornemex.eas.eclite.ui.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text conversions used by the eclite and check-in code.
 */
public class DateUtil {

    public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";

    public static final String DEFAULT_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String date2String(Date date, String format) {
        // A new format each call keeps threads from sharing one. The default locale and time zone
        // apply.
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    public static String dateTime2String(Date date, String format) {
        return date2String(date, format);
    }

    /**
     * Null when the text does not fit the format.
     */
    public static Date parseDate(String text, String format) {
        // Null or blank text gives null without parsing.
        if (StringUtils.isStickBlank(text)) {
            return null;
        }
        try {
            // Parsing reads from the start only, so text with extra characters after a matching
            // date still parses.
            return new SimpleDateFormat(format, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date string2Date(String text, String format) {
        return parseDate(text, format);
    }

    public static Date string2DateTime(String text, String format) {
        return parseDate(text, format);
    }

    /**
     * Epoch milliseconds as "yyyy-MM-dd HH:mm:ss".
     */
    public static String fromUnixTime(Long time) {
        // A null time throws when unboxed; the result is in the device's time zone.
        return date2String(new Date(time), DEFAULT_TIME_FORMAT);
    }

    /**
     * Epoch milliseconds as "yyyy-MM-dd HH:mm".
     */
    public static String fromUnixTimeMin(long time) {
        return date2String(new Date(time), "yyyy-MM-dd HH:mm");
    }
}
