/*
 * Lets the user put the mark passed in the intent into the system calendar, either at one of three
 * preset times or through the calendar's own editor. onCreate first checks calendar access:
 * without it, it requests both calendar permissions, shows a tips line and hides the items, and
 * the activity is recreated once access is granted. With access, it fills the items with labels
 * and times derived from the current moment. A click on a preset computes a start and end time and
 * inserts the event directly. The custom item registers a content observer on calendar events and
 * opens the editor, and the observer passes the mark to CalendarUtils on matching changes until
 * the editor returns or the activity is destroyed.
 */
package com.melvenix.android.ui.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.melvenix.android.domain.CalendarModel;
import com.melvenix.android.domain.MarkInfo;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.view.SettingItemView;
import com.melvenix.android.util.CalendarUtils;
import com.melvenix.android.util.DateUtils;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.client.R;

import java.util.Calendar;

public class SetCalendarActivity extends SwipeBackActivity implements View.OnClickListener {

    private SettingItemView itemAfter;
    private SettingItemView itemTomorrow;
    private SettingItemView itemNextWeek;
    private SettingItemView itemUserDefined;
    private TextView tipsPermissionView;
    /**
     * Read from the intent in initIntentData; the screen finishes when it is missing.
     */
    private MarkInfo markInfo = null;
    /**
     * Set only when calendar access is granted; the preset labels are computed from this instant.
     */
    private Calendar mCalendar = null;
    /**
     * startTime and endTime hold the range of the last preset insert, and endTime is always
     * derived from startTime.
     */
    private long startTime;
    private long endTime;
    private ContentResolver contentResolver;

    /**
     * Request code for the calendar editor, distinct from the permission request code 1;
     * onActivityResult uses it to drop the event observer.
     */
    private final static int REQUEST_EDIT_CALENDAR = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_set_calendar);
        // finish() does not stop this method, so the views below are still set up when the mark is
        // missing.
        initIntentData(getIntent());

        contentResolver = getContentResolver();
        itemAfter = (SettingItemView) findViewById(R.id.set_calendar_after);
        itemTomorrow = (SettingItemView) findViewById(R.id.set_calendar_tomorrow);
        itemNextWeek = (SettingItemView) findViewById(R.id.set_calendar_nextweek);
        itemUserDefined = (SettingItemView) findViewById(R.id.set_calendar_userdefined);
        tipsPermissionView = (TextView) findViewById(R.id.set_calendar_permission);
        tipsPermissionView.setText(getResources().getString(R.string.setcalendar_tips_permission, getString(com.melvenix.lib.R.string.app_name)));
        // A failure in any one of the three checks takes this branch, so partial access is handled
        // the same as no access.
        if (!CalendarUtils.checkCalendarPermission(this) || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is the one onRequestPermissionsResult checks before recreating.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, 1);
            tipsPermissionView.setVisibility(View.VISIBLE);
            itemAfter.setVisibility(View.GONE);
            itemTomorrow.setVisibility(View.GONE);
            itemNextWeek.setVisibility(View.GONE);
            itemUserDefined.setVisibility(View.GONE);
            itemAfter.setArrowStatus(View.GONE);
            itemTomorrow.setArrowStatus(View.GONE);
            itemNextWeek.setArrowStatus(View.GONE);
            itemUserDefined.setValueStatus(View.GONE);
        } else {
            tipsPermissionView.setVisibility(View.GONE);
            // Only the first and custom items are made visible here; the tomorrow and next-week
            // items keep the visibility from the layout.
            itemAfter.setVisibility(View.VISIBLE);
            itemUserDefined.setVisibility(View.VISIBLE);

            itemAfter.setOnClickListener(this);
            itemTomorrow.setOnClickListener(this);
            itemNextWeek.setOnClickListener(this);
            itemUserDefined.setOnClickListener(this);
            mCalendar = Calendar.getInstance();

            itemAfter.setIcon(R.drawable.mark_tip_today);//图标
            itemAfter.setDownLineStatus(View.VISIBLE);
            // One flag picks both the label and the value: when true the value is the bare start
            // time, otherwise the today text is prefixed to it.
            boolean isWillTurnDay = CalendarUtils.isWillTurnDay(mCalendar);
            String afterKey;
            if (isWillTurnDay) {
                afterKey = getString(R.string.calendar_after);
            } else {
                afterKey = getString(R.string.calendar_today);
            }
            itemAfter.setKey(afterKey);

            String afterTime = DateUtils.getFormatHmStr(DateUtils.getFormatDateNormalTime(CalendarUtils.getAfterCalendarStartTime(mCalendar)));

            String s;
            if (isWillTurnDay) {
                s = afterTime;
            } else {
                s = getString(R.string.today) + afterTime;
            }
            itemAfter.setValue(s);
            itemAfter.setDownLineStatus(View.VISIBLE);

            itemTomorrow.setIcon(R.drawable.mark_tip_tomorrow);//图标
            itemTomorrow.setDownLineStatus(View.VISIBLE);
            itemTomorrow.setKey(getString(R.string.calendar_tomorrow));
            String tomorrowValue = DateUtils.getZWeek(CalendarUtils.getTomorrowCalendarStartTime(mCalendar));
            itemTomorrow.setValue(getString(R.string.calendar_tomorrow_value, tomorrowValue));

            itemNextWeek.setIcon(R.drawable.mark_tip_nextweek);//图标
            itemNextWeek.setDownLineStatus(View.VISIBLE);
            itemNextWeek.setKey(getString(R.string.calendar_nextweek));
            itemNextWeek.setValue(getString(R.string.calendar_nextweek_value));

            itemUserDefined.setIcon(R.drawable.mark_tip_select);//图标
            itemUserDefined.setArrowStatus(View.VISIBLE);//显示箭头
            itemUserDefined.setDownLineStatus(View.GONE);//隐藏横线
            itemUserDefined.setKey(getString(R.string.calendar_userdefined));
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        getTitleBar().setTopTitle(R.string.title_set_calendar);
    }

    private void initIntentData(Intent intent) {
        if (intent == null) {
            finish();
        } else {
            markInfo = (MarkInfo) intent.getSerializableExtra("bundle_key_markinfo");
            if (markInfo == null)
                finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is ignored when CalendarUtils reports the calendar cannot be used, so
        // neither tracking nor an insert happens.
        if (!CalendarUtils.isCanUseCalendar(this)) {
            return;
        }

        switch (v.getId()) {
            case R.id.set_calendar_after:
                TrackUtil.traceEvent(this, "mark_set_alarm", "today");
                TrackUtil.traceCountlyEvent("mark_notify_today");

                // Each preset takes its start from a fresh Calendar at click time, not from
                // mCalendar, which was captured when the labels were built.
                startTime = CalendarUtils.getAfterCalendarStartTime(Calendar.getInstance());
                endTime = CalendarUtils.getCalendarEndTime(startTime);
                CalendarUtils.insertCalendarTask(this, startTime, endTime, markInfo);
                break;
            case R.id.set_calendar_tomorrow:
                TrackUtil.traceEvent(this, "mark_set_alarm", "tomorrow");

                startTime = CalendarUtils.getTomorrowCalendarStartTime(Calendar.getInstance());
                endTime = CalendarUtils.getCalendarEndTime(startTime);
                //插入日程
                CalendarUtils.insertCalendarTask(this, startTime, endTime, markInfo);
                break;
            case R.id.set_calendar_nextweek:
                TrackUtil.traceEvent(this, "mark_set_alarm", "next_monday");

                startTime = CalendarUtils.getNextWeekCalendarStartTime(Calendar.getInstance());
                endTime = CalendarUtils.getCalendarEndTime(startTime);

                CalendarUtils.insertCalendarTask(this, startTime, endTime, markInfo);
                break;
            case R.id.set_calendar_userdefined:
                TrackUtil.traceEvent(this, "mark_set_alarm", "choose");
                TrackUtil.traceCountlyEvent("mark_notify_someday");
                // The observer is registered before the editor opens so changes made there are
                // seen; a registration failure is ignored and the editor still opens.
                if (markInfo != null) {
                    try {
                        contentResolver.registerContentObserver(Uri.parse("content://com.android.calendar/events"), true,
                                contentObserver);
                    } catch (Exception e) {
                    }
                    CalendarModel calendarModel = markInfo.changeToCalendarModel();
                    CalendarUtils.gotoCreateCalendar(this, calendarModel, REQUEST_EDIT_CALENDAR);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Built with no Handler, so onChange runs on the thread that delivers the notification rather
     * than on the main thread.
     */
    ContentObserver contentObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // CalendarContract exists only from API level 14, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // String.matches needs the whole URI string to match CalendarContract.CONTENT_URI
                // read as a regular expression, so only changes reported on that base URI itself
                // pass.
                if (uri.toString().matches(CalendarContract.CONTENT_URI.toString())) {
                    CalendarUtils.getCalanderLastIdThenInsertLocalTag(SetCalendarActivity.this, markInfo);
                }
            }
            super.onChange(selfChange, uri);
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unregisters in case the editor has not returned yet; any exception is ignored.
            contentResolver.unregisterContentObserver(contentObserver);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The observer is dropped when the editor returns, whatever its result code.
        if (requestCode == REQUEST_EDIT_CALENDAR) {
            try {
                contentResolver.unregisterContentObserver(contentObserver);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled; if access is still missing, nothing happens and the tips
        // line stays shown with the items hidden.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // onCreate sets the items up only with both permissions, so it runs again once they are
        // granted from the prompt.
        if (requestCode == 1 && CalendarUtils.checkCalendarPermission(this)) {
            recreate();
        }
    }
}
