package com.melvenix.android.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.location.Address;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.data.prefs.AppPrefs;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Utils {

    /**
     * How long the app may stay in the background before the gesture lock asks again, in ms.
     */
    public static final long UNLOCKDURATIONTIME = 60 * 1000;

    private static Timer gestureTimer;

    /**
     * Rounds to the nearest pixel for positive values. At density 2.0, 10 dp gives 20; at density
     * 1.5, 15 dp gives 23.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // At density 1.5, 45 px gives 30 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static boolean isEmptyString(String str) {
        // Text of only whitespace counts as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * The address lines joined into one text; "" when there are none.
     */
    public static String formatAddress(Address address) {
        // The lines are appended with no separator between them.
        StringBuilder sb = new StringBuilder();
        // getMaxAddressLineIndex() is -1 when there are no lines, so the loop never runs and "" is
        // returned.
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            String line = address.getAddressLine(i);
            if (line != null) {
                sb.append(line);
            }
        }
        return sb.toString();
    }

    public static boolean chekSDCardExist() {
        // Read-only media (MEDIA_MOUNTED_READ_ONLY) gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Whether the person can be picked: only activated accounts can.
     */
    public static boolean DataStructureSupportMobilePhone(PersonDetail person) {
        // A null person gives false.
        return person != null && person.isAcitived();
    }

    /**
     * Class name of the screen on top of this app's task, or "" when none is known.
     */
    public static String getTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for the top task only. A missing service, an empty list or a missing top activity
        // all give "".
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return "";
        }
        return tasks.get(0).topActivity.getClassName();
    }

    public static ColorStateList getColorStateList(int pressed, int selected, int focused, int normal) {
        // ColorStateList takes the first state set that matches. The empty set matches everything,
        // so normal must stay last; pressed wins over selected, and selected over focused.
        int[][] states = {{android.R.attr.state_pressed}, {android.R.attr.state_selected},
                {android.R.attr.state_focused}, {}};
        return new ColorStateList(states, new int[]{pressed, selected, focused, normal});
    }

    /**
     * The text with each given part in the colour.
     */
    public static SpannableString matcherSearchTitle(int color, String text, String[] keywords) {
        // text and keywords must be non-null. Matching is case-sensitive, and null or empty
        // keywords are skipped.
        SpannableString span = new SpannableString(text);
        for (String key : keywords) {
            if (key == null || key.length() == 0) {
                continue;
            }
            int start = text.indexOf(key);
            while (start >= 0) {
                span.setSpan(new ForegroundColorSpan(color), start, start + key.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after the match, so matches never overlap. For example, "aa"
                // in "aaa" colours only 0 to 2. Matches of different keywords may overlap, and
                // both spans then apply.
                start = text.indexOf(key, start + key.length());
            }
        }
        return span;
    }

    /**
     * The app went to the background: the gesture lock stays open for the given time, then
     * AppPrefs.islockinduration() turns false and the next screen asks for the gesture.
     */
    public static synchronized void startGestureCountDuration(long duration) {
        // Cancelling first keeps at most one timer alive, so a second call restarts the countdown.
        cancelGestureTimer();
        AppPrefs.setLockInDuration(true);
        // A cancelled Timer cannot be reused, so each call makes a new one. It is a daemon thread,
        // so it does not keep the process alive.
        gestureTimer = new Timer("gesture-lock", true);
        gestureTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the timer thread, not the main thread.
                AppPrefs.setLockInDuration(false);
            }
        }, duration);
    }

    public static synchronized void cancelGestureTimer() {
        if (gestureTimer != null) {
            gestureTimer.cancel();
            gestureTimer = null;
        }
    }
}
