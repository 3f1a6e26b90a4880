package com.melvenix.android.ui.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.push.ActPushDemoActivity;
import com.melvenix.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The hidden settings screen opens, toggles Stetho and opens the long-connection demo screen. */
@RunWith(RobolectricTestRunner.class)
public class FindBugsActivityTest {

    @Test
    public void opensAndReachesPushDemo() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, FindBugsActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        FindBugsActivity screen = Robolectric.buildActivity(FindBugsActivity.class,
                new Intent(app, FindBugsActivity.class)).setup().get();
        assertFalse(UserPrefs.isEnableStetho());
        screen.findViewById(R.id.layout_debug).performClick();
        assertTrue(UserPrefs.isEnableStetho());

        screen.findViewById(R.id.layout_longConnectAbout).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActPushDemoActivity.class.getName(), next.getComponent().getClassName());
        ActPushDemoActivity demo = Robolectric.buildActivity(ActPushDemoActivity.class, next).setup().get();
        assertFalse(demo.isFinishing());
    }
}
