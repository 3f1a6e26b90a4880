/*
 * Tests the screen that turns a mark into a calendar event. A stub content provider registered
 * under the calendar authority answers every query with one row of _id 1 and records inserts into
 * the events table in a shared static list. Setup fakes the front task. One test grants both
 * calendar permissions and taps tomorrow, then checks the event's title, its 9:00 start tomorrow
 * and that the screen finishes. Another opens the screen without permissions and checks the
 * request and the tip. The third grants through the permission callback and checks that the
 * presets appear.
 */
package com.melvenix.android.ui.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;

import com.melvenix.android.domain.MarkInfo;
import com.melvenix.client.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking "tomorrow" writes a calendar event for the mark at 9:00 tomorrow and closes the screen;
 * without the calendar permission the screen asks for it and shows only the tip.
 */
@RunWith(RobolectricTestRunner.class)
public class SetCalendarActivityTest {

    /**
     * Filled by the provider and read by the tests; tomorrowInsertsEvent expects exactly one entry
     * in it.
     */
    static final List<ContentValues> events = new ArrayList<>();

    public static class CalendarProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Each query, whatever its uri or selection, yields one row with _id 1, so any lookup
         * finds exactly one record.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id"});
            c.addRow(new Object[]{1L});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Only inserts into Events.CONTENT_URI are recorded; every insert returns its uri with id
         * 7 appended, so the caller always sees a created row.
         */
        @Override public Uri insert(Uri uri, ContentValues values) {
            if (uri.equals(CalendarContract.Events.CONTENT_URI)) events.add(values);
            return ContentUris.withAppendedId(uri, 7);
        }
        /**
         * Deletes and updates change nothing and report 0 rows.
         */
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        // The screen looks at the front task when it resumes, as a device always has one.
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, SetCalendarActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private static SetCalendarActivity open(String markJson) throws Exception {
        // The mark is built from JSON and passed under bundle_key_markinfo as the screen expects.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetCalendarActivity.class)
                .putExtra("bundle_key_markinfo", new MarkInfo(new JSONObject(markJson)));
        return Robolectric.buildActivity(SetCalendarActivity.class, intent).setup().get();
    }

    @Test
    public void tomorrowInsertsEvent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before the screen opens, so it goes straight to the
        // presets.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Registers the stub provider so that calendar uris resolve to it.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        SetCalendarActivity activity = open("{\"id\":\"m1\",\"title\":\"周报\",\"media\":{\"type\":1,\"uri\":\"https://x/y\"}}");
        activity.findViewById(R.id.set_calendar_tomorrow).performClick();

        assertEquals(1, events.size());
        assertEquals("周报", events.get(0).getAsString(CalendarContract.Events.TITLE));
        Calendar start = Calendar.getInstance();
        // DTSTART is epoch milliseconds and is read back in the default time zone.
        start.setTimeInMillis(events.get(0).getAsLong(CalendarContract.Events.DTSTART));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        // Both calendars add days the same way, so on the last day of the year both give day 1 of
        // the next.
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), start.get(Calendar.DAY_OF_YEAR));
        assertEquals(9, start.get(Calendar.HOUR_OF_DAY));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingPermissionIsAskedFor() throws Exception {
        // No permissions are granted here, so opening the screen triggers the request.
        SetCalendarActivity activity = open("{\"id\":\"m1\",\"title\":\"周报\"}");

        // The request lists WRITE_CALENDAR before READ_CALENDAR, and the array must match in that
        // order.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.set_calendar_permission).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.set_calendar_tomorrow).getVisibility());
    }

    @Test
    public void grantingFromThePromptShowsThePresets() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetCalendarActivity.class)
                .putExtra("bundle_key_markinfo", new MarkInfo(new JSONObject("{\"id\":\"m1\",\"title\":\"周报\"}")));
        ActivityController<SetCalendarActivity> screen = Robolectric.buildActivity(SetCalendarActivity.class, intent).setup();
        // The grant happens after setup but before the callback, so it holds when the callback
        // runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Request code 1 with both results 0, the value of PERMISSION_GRANTED.
        screen.get().onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, new int[]{0, 0});
        // Runs any work the callback posted before the visibility checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.set_calendar_after).getVisibility());
        assertEquals(View.GONE, screen.get().findViewById(R.id.set_calendar_permission).getVisibility());
    }
}
