package com.melvenix.android.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.melvenix.android.domain.CalendarModel;
import com.melvenix.android.domain.MarkInfo;
import com.melvenix.client.R;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Reminder times for marks and the system calendar events that carry them. The event id set for
 * a mark is kept in the "mark_calendar" preferences under the mark id.
 */
public class CalendarUtils {

    private static final String PREFS_MARK_CALENDAR = "mark_calendar";
    /** Hours from now for the "after" preset. */
    private static final int AFTER_HOURS = 1;
    /** Hour of day for the tomorrow and next week presets. */
    private static final int PRESET_HOUR = 9;
    /** Length of an event. */
    private static final long EVENT_DURATION = 60 * 60 * 1000L;

    public static boolean checkCalendarPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The calendar can be used when both permissions are granted and a calendar exists to hold
     * events; otherwise the user is told.
     */
    public static boolean isCanUseCalendar(Activity activity) {
        // getCalendarId checks both permissions too and gives -1 when no calendar row can be read.
        if (checkCalendarPermission(activity) && getCalendarId(activity) >= 0) {
            return true;
        }
        ToastUtils.showMessage(activity, activity.getString(R.string.setcalendar_tips_permission,
                activity.getString(com.melvenix.lib.R.string.app_name)));
        return false;
    }

    /**
     * True when the "after" start time falls on a later day than the given time.
     */
    public static boolean isWillTurnDay(Calendar calendar) {
        Calendar after = Calendar.getInstance();
        after.setTimeInMillis(getAfterCalendarStartTime(calendar));
        // Year and day are both compared so a change of year counts, e.g. 23:30 on the last day of
        // the year gives 00:30 on the next day.
        return after.get(Calendar.YEAR) != calendar.get(Calendar.YEAR)
                || after.get(Calendar.DAY_OF_YEAR) != calendar.get(Calendar.DAY_OF_YEAR);
    }

    public static long getAfterCalendarStartTime(Calendar calendar) {
        // Each time helper works on a clone, so the caller's calendar is never changed.
        Calendar c = (Calendar) calendar.clone();
        // Adding hours rolls over midnight: 23:20 gives 00:20 the next day. Minutes stay and
        // seconds are cut: 14:37:45 gives 15:37:00.
        c.add(Calendar.HOUR_OF_DAY, AFTER_HOURS);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static long getTomorrowCalendarStartTime(Calendar calendar) {
        Calendar c = atPresetHour(calendar);
        // Always 09:00 the following day, even when called before 09:00 today; month and year ends
        // roll over.
        c.add(Calendar.DAY_OF_YEAR, 1);
        return c.getTimeInMillis();
    }

    /**
     * Monday of the following week.
     */
    public static long getNextWeekCalendarStartTime(Calendar calendar) {
        Calendar c = atPresetHour(calendar);
        // The do-while always moves at least one day, so a Monday gives the Monday a week later,
        // not the same day; a Sunday gives the next day.
        do {
            c.add(Calendar.DAY_OF_YEAR, 1);
        } while (c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY);
        return c.getTimeInMillis();
    }

    public static long getCalendarEndTime(long startTime) {
        // Start 09:00 gives end 10:00.
        return startTime + EVENT_DURATION;
    }

    /**
     * Inserts an event with an alert at its start, remembers its id for the mark, tells the user
     * and closes the activity.
     */
    public static void insertCalendarTask(Activity activity, long startTime, long endTime, MarkInfo markInfo) {
        // -1 when a permission is missing or no calendar row exists; the failure toast below
        // covers both.
        long calendarId = getCalendarId(activity);
        CalendarModel model = markInfo.changeToCalendarModel();
        Uri eventUri = null;
        if (calendarId >= 0) {
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, model.title);
            event.put(CalendarContract.Events.DESCRIPTION, model.description);
            event.put(CalendarContract.Events.DTSTART, startTime);
            event.put(CalendarContract.Events.DTEND, endTime);
            // The event is flagged as having an alarm so the reminder row added below takes
            // effect.
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            // The calendar provider rejects event inserts without a time zone.
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            try {
                // A throw here, such as a revoked permission, counts as a failed insert.
                eventUri = activity.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            } catch (Exception e) {
                eventUri = null;
            }
        }
        if (eventUri == null) {
            ToastUtils.showMessage(activity, R.string.calendar_set_fail);
            return;
        }
        // The returned URI ends with the new event's row id.
        long eventId = Long.parseLong(eventUri.getLastPathSegment());
        ContentValues reminder = new ContentValues();
        reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
        // Zero minutes means the alert fires at the event's start.
        reminder.put(CalendarContract.Reminders.MINUTES, 0);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        // A failed reminder insert is ignored; the event still counts as set and its id is saved.
        try {
            activity.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        } catch (Exception e) {
        }
        // A later save for the same mark id overwrites the earlier event id.
        saveLocalTag(activity, markInfo, eventId);
        ToastUtils.showMessage(activity, R.string.calendar_set_success);
        // The activity closes only on success; on failure it stays open after the toast.
        activity.finish();
    }

    /**
     * Opens the system calendar editor filled in from the model.
     */
    public static void gotoCreateCalendar(Activity activity, CalendarModel model, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
        intent.putExtra(CalendarContract.Events.TITLE, model.title);
        intent.putExtra(CalendarContract.Events.DESCRIPTION, model.description);
        try {
            // Without an app that handles ACTION_INSERT this throws; the failure toast is shown
            // instead.
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            ToastUtils.showMessage(activity, R.string.calendar_set_fail);
        }
    }

    /**
     * After the editor saved an event, the newest event is taken as the one set for the mark.
     */
    public static void getCalanderLastIdThenInsertLocalTag(Activity activity, MarkInfo markInfo) {
        Cursor cursor = null;
        try {
            // No selection is given, so the highest event id across every calendar on the device
            // is taken.
            cursor = activity.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                    new String[]{CalendarContract.Events._ID}, null, null, CalendarContract.Events._ID + " DESC");
            // With no rows, nothing is saved.
            if (cursor != null && cursor.moveToFirst()) {
                saveLocalTag(activity, markInfo, cursor.getLong(0));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static Calendar atPresetHour(Calendar calendar) {
        Calendar c = (Calendar) calendar.clone();
        c.set(Calendar.HOUR_OF_DAY, PRESET_HOUR);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /**
     * Id of the first visible calendar, or -1 when there is none or it cannot be read.
     */
    private static long getCalendarId(Context context) {
        if (!checkCalendarPermission(context)) {
            return -1;
        }
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // No selection or sort is given; whichever calendar the provider returns first is
            // used.
            cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                    new String[]{CalendarContract.Calendars._ID}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    private static void saveLocalTag(Context context, MarkInfo markInfo, long eventId) {
        // The mark id is the preferences key, so without one nothing is stored.
        if (markInfo == null || TextUtils.isEmpty(markInfo.id)) {
            return;
        }
        context.getSharedPreferences(PREFS_MARK_CALENDAR, Context.MODE_PRIVATE).edit()
                .putLong(markInfo.id, eventId).apply();
    }
}
