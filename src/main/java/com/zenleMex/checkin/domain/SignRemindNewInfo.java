/*
 * Stores a check-in reminder time and its days of the week as a seven-bit mask, one bit per day
 * starting with Sunday in bit 0. The mask is set directly or from a string of day digits, tested
 * with Calendar day constants in isContainDay, and turned back into display text by getWeekMarks.
 * The day labels are loaded from string resources once, when the class is first initialized.
 */
package com.zenleMex.checkin.domain;

import android.database.Cursor;

import com.google.gson.Gson;
import com.melvenix.android.data.BaseType;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;

import java.io.Serializable;

public class SignRemindNewInfo extends BaseType implements Serializable {
    private String remindTime;
    private boolean isRemind;
    private String id;
    private int remindWeekDate;

    /**
     * 星期和数字对应表
     */
    public final static int REMIND_SUNDAY = 1 << 0;// 周日
    public final static int REMIND_MONDAY = 1 << 1;// 周一
    public final static int REMIND_TUEDAY = 1 << 2;// 周二
    public final static int REMIND_WENDAY = 1 << 3;// 周三
    public final static int REMIND_TURDAY = 1 << 4;// 周四
    public final static int REMIND_FRIDAY = 1 << 5;// 周五
    public final static int REMIND_STADAY = 1 << 6;// 周六
    /**
     * Sets all seven bits: 1+2+4+8+16+32+64 = 127.
     */
    public final static int EVERY_DAY = 127;// 每天
    /**
     * Monday through Friday: 2+4+8+16+32 = 62.
     */
    public final static int WORK_DAY = 62;// 工作日

    /**
     * Index i holds the bit for the day at Calendar value i+1, so index 0 is Sunday and index 6 is
     * Saturday.
     */
    public final static int DAY_INTS[] = new int[]{REMIND_SUNDAY, REMIND_MONDAY, REMIND_TUEDAY, REMIND_WENDAY,
            REMIND_TURDAY, REMIND_FRIDAY, REMIND_STADAY};

    public static SignRemindNewInfo fromCursor(Cursor cursor) {
        // Reads the whole object from the row's "json" column with Gson, so the cursor must
        // already point at a row.
        String json = cursor.getString(cursor.getColumnIndex("json"));
        Gson gson = new Gson();
        SignRemindNewInfo signReminderInfo = gson.fromJson(json, SignRemindNewInfo.class);
        return signReminderInfo;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public boolean isRemind() {
        return isRemind;
    }

    public void setRemind(boolean isRemind) {
        this.isRemind = isRemind;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getRemindWeekDate() {
        return remindWeekDate;
    }

    public void setRemindWeekDate(int remindWeekDate) {
        this.remindWeekDate = remindWeekDate;
    }

    /**
     * Each character is a digit from '1' for Sunday to '7' for Saturday. For example, "234" gives
     * 2|4|8 = 14, meaning Monday, Tuesday and Wednesday. Repeated digits do nothing extra, since
     * bits are OR-ed in, and an empty string clears the mask to 0.
     */
    public void setRemindWeekDate(String remindMarks) {
        remindWeekDate = 0;
        int length = remindMarks.length();
        for (int index = 0; index < length; index++) {
            // Subtracting 49, the char code of '1', turns '1'..'7' into indexes 0..6; any other
            // character gives an index outside DAY_INTS and throws ArrayIndexOutOfBoundsException.
            int key = (int) remindMarks.charAt(index) - 49;
            remindWeekDate |= DAY_INTS[key];
        }
    }


    /**
     * 是否包含周几
     *
     * @param dayType Calendar.SUNDAY 星期日 Calendar.MONDAY 星期一 Calendar.TUESDAY
     *                星期二 Calendar.WEDNESDAY 星期三 Calendar.THURSDAY 星期四
     *                Calendar.FRIDAY 星期五 Calendar.SATURDAY 星期六
     * @return 包含：true 不包含 false
     */
    public boolean isContainDay(int dayType) {
        // Calendar.SUNDAY is 1, so dayType - 1 lines up with DAY_INTS; Calendar.MONDAY (2) checks
        // DAY_INTS[1], bit value 2. Values outside 1..7 throw.
        return (remindWeekDate & DAY_INTS[dayType - 1]) > 0;
    }

    /**
     * 获取自定义提醒标记, 为UI显示转换日期的格式
     */
    public String getWeekMarks() {
        String marks;

        // The exact masks 62 and 127 get a single summary label instead of a list; a mask with
        // extra days, such as 63, falls through to the list.
        if (WORK_DAY == remindWeekDate) {
            marks = WORKDAY_STR;
        } else if (EVERY_DAY == remindWeekDate) {
            marks = EVERYDAY_STR;
        } else if (remindWeekDate == 0) {
            // The zero case also keeps the substring below from running on an empty builder.
            marks = "";
        } else {
            StringBuilder builder = new StringBuilder();
            // Days are listed in Sunday-first order, whatever order the digits were given in. A
            // mask of 65 (1|64) becomes the Sunday label, a comma, then the Saturday label.
            for (int index = 0; index < 7; index++) {
                if ((remindWeekDate & DAY_INTS[index]) > 0) {
                    builder.append(DAY_STRS[index]);
                    builder.append(",");
                }
            }
            String tmp = builder.toString();
            // Drops the comma left after the last day.
            marks = tmp.substring(0, tmp.length() - 1);
        }
        return marks;
    }

    private static final String SUNDAY_STR = AndroidUtils.s(R.string.checkin_remind_sunday);
    private static final String MONDAY_STR = AndroidUtils.s(R.string.checkin_remind_monday);
    private static final String TUEDAY_STR = AndroidUtils.s(R.string.checkin_remind_tuesday);
    private static final String WENDAY_STR = AndroidUtils.s(R.string.checkin_remind_wednesday);
    private static final String TURDAY_STR = AndroidUtils.s(R.string.checkin_remind_thursday);
    private static final String FRIDAY_STR = AndroidUtils.s(R.string.checkin_remind_friday);
    private static final String STADAY_STR = AndroidUtils.s(R.string.checkin_remind_saturday);
    private static final String WORKDAY_STR = AndroidUtils.s(R.string.checkin_remind_working_day);
    private static final String EVERYDAY_STR = AndroidUtils.s(R.string.checkin_remind_every_day);
    /**
     * Declared after the single labels because static fields initialize in textual order; moved
     * above them, this array would hold nulls.
     */
    private static final String[] DAY_STRS = new String[]{SUNDAY_STR, MONDAY_STR, TUEDAY_STR, WENDAY_STR,
            TURDAY_STR, FRIDAY_STR, STADAY_STR};
}
