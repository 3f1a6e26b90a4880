/*
 * Static date and time helpers built on shared SimpleDateFormat instances created with the default
 * locale. getFormatDate picks a pattern by comparing a millisecond time with the start of today
 * and the start of the current year. The relative-date methods format both now and the given date
 * with one pattern. They compare the text before the first space to detect today and drop the last
 * three characters to remove seconds. changeToTimeStamp passes full timestamps through and
 * converts millisecond strings, and getServerClockTime shifts the device clock by a stored offset.
 */
package com.dornemex.eas.eclite.ui.announcement;

import android.text.TextUtils;

import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.util.AndroidUtils;
import com.melvenix.android.util.StringUtils;
import com.melvenix.client.R;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 时间日期工具类
 */
public final class DateUtils {

    private static final String EMPTY = "";

    // 时间缩写
    public static final long ONE_SECOND = 1000;

    public static final long ONE_MINUTE = 60 * ONE_SECOND;

    public static final long ONE_HOUR = 60 * ONE_MINUTE;

    public static final long ONE_DAY = 24 * ONE_HOUR;

    /**
     * Month and year are fixed lengths: a month is 30 days and a year is 12 such months, so
     * ONE_YEAR is 360 days; ONE_DAY is 86,400,000 ms.
     */
    public static final long ONE_MONTH = 30 * ONE_DAY;

    public static final long ONE_WEEK = 7 * ONE_DAY;

    public static final long ONE_YEAR = 12 * ONE_MONTH;

    /**
     * The pattern text comes from a string resource read when the class is initialised, as does
     * the pattern for YYYY_MM_DD_HH_MM_SS_1 below.
     */
    public static final SimpleDateFormat YESTERDAY = new SimpleDateFormat(
            AndroidUtils.s(R.string.yesterday), Locale.getDefault());

    // 时间格式化对象
    public static final SimpleDateFormat HH_MM = new SimpleDateFormat("HH:mm",
            Locale.getDefault());

    public static final SimpleDateFormat HH_MM_SS = new SimpleDateFormat(
            "HH:mm:ss", Locale.getDefault());

    public static final SimpleDateFormat EEEE = new SimpleDateFormat("EEEE",
            Locale.getDefault());

    public static final SimpleDateFormat MM_DD = new SimpleDateFormat("MM-dd",
            Locale.getDefault());

    public static final SimpleDateFormat YYYY_MM_DD = new SimpleDateFormat(
            "yyyy-MM-dd", Locale.getDefault());

    public static final SimpleDateFormat YYYY_MM_DD_2 = new SimpleDateFormat(
            "yyyy.MM.dd", Locale.getDefault());

    public static final SimpleDateFormat YY_M_D_H_MM = new SimpleDateFormat(
            "yy-M-d H:mm", Locale.getDefault());

    public static final SimpleDateFormat YYYY_MM_DD_HH_MM = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm", Locale.getDefault());

    public static final SimpleDateFormat YYYY_MM_DD_HH_MM_SS = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * The relative-date methods split this format's output on a space and trim fixed lengths from
     * it, so its date and time parts must be space-separated, with the seconds as the last three
     * characters.
     */
    public static final SimpleDateFormat YYYY_MM_DD_HH_MM_SS_1 = new SimpleDateFormat(
            AndroidUtils.s(R.string.date_format_1),
            Locale.getDefault());

    public static final SimpleDateFormat YYYY_MM_DD_HH_MM_SS_SSS = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());

    // 工具类，无需实例化
    private DateUtils() {

    }

    /**
     * 解析 yyyy-MM-dd HH:mm:ss 格式的时间，返回相对格式化后的日期String.
     * 解析失败返回 "".
     */
    public static String parseToFormatDate(String time) {
        // Null or empty input and any parse failure both give the empty string.
        String date = EMPTY;
        if (TextUtils.isEmpty(time)) {
            return date;
        }
        try {
            Date dt = YYYY_MM_DD_HH_MM_SS.parse(time);
            date = getFormatDate(dt.getTime());
        } catch (Exception e) {
            // 解析失败返回空串
        }

        return date;
    }

    /**
     * 根据time判断，将date按照对应的格式返回.
     * <p>
     * 今天，返回HH:mm；昨天，中文环境返回"昨天"格式，否则返回星期；
     * 7天内返回星期；今年内返回MM-dd；今年以前返回yyyy-MM-dd.
     */
    public static String getFormatDate(long time) {
        String date = EMPTY;
        SimpleDateFormat pattern = getDatePattern(time);
        if (pattern != null) {
            date = pattern.format(time);
        }
        return date;
    }

    /**
     * 获取日期格式化对象，规则同 getFormatDate.
     */
    private static SimpleDateFormat getDatePattern(long time) {
        // 获取当前日历对象.
        Calendar calendar = Calendar.getInstance();

        // 获取当前日历对象为准的，当天起始时刻.
        long todaybegin = DateUtils.getTodayBegin(calendar);

        // 获取当前日历对象为准的，当年起始时刻.
        long yearbegin = DateUtils.getYearBegin(calendar);

        // Today is the half-open range from local midnight up to the next midnight.
        if (time >= todaybegin && time < (todaybegin + ONE_DAY)) { // 今天
            return HH_MM;
        } else if (time >= (todaybegin - ONE_DAY)) { // 昨天
            // Reached whenever the today branch failed and the time is no earlier than yesterday's
            // midnight. A time 30 hours before today's midnight fails that test and falls through
            // to EEEE further down.
            if (Locale.getDefault().getLanguage().equals(
                    Locale.CHINA.getLanguage())) { // 如果是中文.
                return YESTERDAY;
            }
            return EEEE;
        } else if (time >= (todaybegin - 6 * ONE_DAY)) { // 今天起，6日内(相当于7天内)
            // Six days back from today's midnight, plus today itself, spans seven calendar days,
            // all shown by weekday name.
            return EEEE;
        } else if (time >= yearbegin) { // 今年以内
            return MM_DD;
        }

        // Anything before the start of the current year gets the full year.
        return YYYY_MM_DD;
    }

    /**
     * 获取calendar对应当天起始时刻.
     */
    private static long getTodayBegin(Calendar calendar) {
        // A calendar built from only year, month and day is set to midnight of that day in the
        // default time zone.
        return new GregorianCalendar(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE))
                .getTimeInMillis();
    }

    /**
     * 获取calendar对应当年起始时刻.
     */
    private static long getYearBegin(Calendar calendar) {
        // Month 0 is January in Calendar, so this is midnight at the start of the year.
        return new GregorianCalendar(calendar.get(Calendar.YEAR), 0, 1, 0, 0)
                .getTimeInMillis();
    }

    /**
     * 获取相对于当前的天数描述.
     */
    public static String getRelativeDate(Date date) {
        String data = "";
        try {
            // 当前日期.
            Date dt = new Date();

            String currentTime = YYYY_MM_DD_HH_MM_SS_1.format(dt);
            String time = YYYY_MM_DD_HH_MM_SS_1.format(date);

            // 转换为字符串数组.
            String[] currentTimeArray = currentTime.split(" ").clone();
            // Index 0 holds the date part and index 1 the time part. A pattern with no space makes
            // index 1 throw, and the catch turns that into the fallback text.
            String[] timeArray = time.split(" ").clone();

            // 判断是否为今日
            if (currentTimeArray[0].equals(timeArray[0])) {
                // 今日去除年月日
                data = AndroidUtils.s(R.string.today) + timeArray[1].substring(0,
                        timeArray[1].length() - 3);
            } else {
                // The first four characters are compared as the year. Within the same year,
                // substring(5, length - 3) drops the year, its separator and the seconds.
                if (currentTime.substring(0, 4).equals(time.substring(0, 4))) {
                    // 今年去除年
                    data = time.substring(5, time.length() - 3);
                } else {

                    // 去除秒
                    data = time.substring(0, time.length() - 3);

                }
            }
        } catch (Exception e) {
            // Any exception yields this resource string instead of propagating.
            data = AndroidUtils.s(R.string.ext_188);
        }

        return data;
    }


    /**
     * 按指定格式格式化日期.
     */
    public static String getDateByFormat(Date date, String rule) {
        // A new formatter is built on each call with the default locale. An invalid rule makes the
        // SimpleDateFormat constructor throw IllegalArgumentException, which is not caught here.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(rule);
        return simpleDateFormat.format(date);
    }
    /**
     * 获取相对于当前的天数描述，非今日时不含年份.
     */
    public static String getRelativeDateUnYear(Date date) {
        String data = "";
        try {
            Date dt = new Date();
            String currentTime = YYYY_MM_DD_HH_MM_SS_1.format(dt);
            String time = YYYY_MM_DD_HH_MM_SS_1.format(date);
            String[] currentTimeArray = currentTime.split(" ").clone();
            String[] timeArray = time.split(" ").clone();
            if (currentTimeArray[0].equals(timeArray[0])) {
                data = AndroidUtils.s(R.string.today) + timeArray[1].substring(0, timeArray[1].length() - 3);
            } else {
                // Unlike getRelativeDate, the first five characters are always dropped, even for a
                // date in another year.
                data = time.substring(5, time.length() - 3);
            }
        } catch (Exception e) {
            data = AndroidUtils.s(R.string.unknow);
        }

        return data;
    }

    /**
     * 按指定格式获取相对于当前的天数描述，非今日时不含年份.
     */
    public static String getRelativeDateUnYearByFormat(Date date, String rule) {
        String data = EMPTY;
        try {
            Date dt = new Date();
            // rule must produce a space-separated date and time, a five-character prefix to drop
            // and a three-character suffix to drop. Otherwise the trimmed text changes shape, or
            // the caught exception returns the R.string.unknow text.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(rule);
            String currentTime = simpleDateFormat.format(dt);
            String time = simpleDateFormat.format(date);
            String[] currentTimeArray = currentTime.split(" ").clone();
            String[] timeArray = time.split(" ").clone();
            if (currentTimeArray[0].equals(timeArray[0])) {
                data = AndroidUtils.s(R.string.today) + timeArray[1].substring(0, timeArray[1].length() - 3);
            } else {
                data = time.substring(5, time.length() - 3);
            }
        } catch (Exception e) {
            data = AndroidUtils.s(R.string.unknow);
        }

        return data;
    }

    /**
     * 获取原时间，或转换时间戳.
     * <p>
     * 输入为空，返回 ""; 已是完整时间格式，直接返回; 否则按整数进行时间转换，失败则返回原值.
     */
    public static String changeToTimeStamp(String time) {
        if (StringUtils.isStickBlank(time)) {
            return EMPTY;
        }

        // Strings already in the full millisecond format are returned unchanged.
        if (valiDateTimeWithLongFormat(time)) {
            return time;
        }

        try {
            // A non-numeric string throws NumberFormatException and comes back unchanged. A number
            // is read as milliseconds since the epoch and rendered by Timestamp.toString as
            // yyyy-mm-dd hh:mm:ss.fffffffff in the default time zone.
            Long dateLong = Long.parseLong(time);
            Timestamp stamp = new Timestamp(dateLong);
            return stamp.toString();
        } catch (Exception e) {
            return time;
        }
    }

    /**
     * 验证完整时间格式 yyyy-MM-dd HH:mm:ss.SSS.
     */
    private static boolean valiDateTimeWithLongFormat(String timeStr) {
        // Accepts years 1900 to 2099, one- or two-digit months, days and hours, and a one- to
        // three-digit fraction; the pattern is compiled on every call.
        String format = "((19|20)[0-9]{2})-(0?[1-9]|1[012])-(0?[1-9]|[12][0-9]|3[01]) ([01]?[0-9]|2[0-3]):[0-5][0-9]:[0-5][0-9].([0-9][0-9][0-9]|[0-9][0-9]|[0-9])" ;
        Pattern pattern = Pattern.compile(format);
        Matcher matcher = pattern.matcher(timeStr);
        boolean b = matcher.matches();

        return b;
    }

    /**
     * 获取以服务器时间校准后的当前时间.
     */
    public static long getServerClockTime() {
        long diff = AppPrefs.getDiffTimeFromServer();
        // The result is device time minus the stored offset, so a positive offset moves the result
        // earlier.
        return new Date().getTime() - diff;
    }

}
