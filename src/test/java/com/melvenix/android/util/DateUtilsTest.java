package com.melvenix.android.util;

import com.dornemex.eas.eclite.ui.announcement.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

/** DateUtils.parseToFormatDate shows a time today as HH:mm and a date in an earlier year as yyyy-MM-dd. */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    /**
     * The full format the method parses.
     */
    private static final SimpleDateFormat FULL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    @Test
    public void relativeDateShowsTimeTodayAndFullDateInEarlierYears() {
        Calendar today = Calendar.getInstance();
        // 00:05 keeps the time on the same day whenever the test runs.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 5);
        assertEquals("00:05", DateUtils.parseToFormatDate(FULL.format(today.getTime())));

        Calendar old = Calendar.getInstance();
        // Two years back is always an earlier year; a fixed March 4 makes the expected text the
        // year followed by -03-04.
        old.add(Calendar.YEAR, -2);
        old.set(Calendar.MONTH, Calendar.MARCH);
        old.set(Calendar.DAY_OF_MONTH, 4);
        assertEquals(old.get(Calendar.YEAR) + "-03-04", DateUtils.parseToFormatDate(FULL.format(old.getTime())));
    }
}
