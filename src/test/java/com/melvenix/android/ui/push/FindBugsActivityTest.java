package com.melvenix.android.ui.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.push.ActPushDemoActivity;
import com.melvenix.client.R;
import com.melvenix.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/** The hidden settings screen: Stetho toggle, the long-connection demo entry, the check record upload. */
@RunWith(RobolectricTestRunner.class)
public class FindBugsActivityTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Makes this screen the top task, then starts it with an explicit intent.
     */
    private static FindBugsActivity open() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, FindBugsActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        return Robolectric.buildActivity(FindBugsActivity.class, new Intent(app, FindBugsActivity.class)).setup().get();
    }

    @Test
    public void opensAndReachesPushDemo() {
        FindBugsActivity screen = open();
        // Stetho starts off; a click on the debug row turns it on.
        assertFalse(UserPrefs.isEnableStetho());
        screen.findViewById(R.id.layout_debug).performClick();
        assertTrue(UserPrefs.isEnableStetho());

        screen.findViewById(R.id.layout_longConnectAbout).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActPushDemoActivity.class.getName(), next.getComponent().getClassName());
        ActPushDemoActivity demo = Robolectric.buildActivity(ActPushDemoActivity.class, next).setup().get();
        assertFalse(demo.isFinishing());
    }

    @Test
    public void uploadsCheckRecord() throws Exception {
        // Only the upload needs the stub server.
        MelvenixConfiguration.setServer(StubServer.start());
        FindBugsActivity screen = open();
        // The record is written into the local "check" folder before the upload is started.
        File record = new File(ImageLoaderUtils.getLocalFile(screen, "check"), "record.txt");
        Files.write(record.toPath(), "09:00 signed in".getBytes("UTF-8"));

        screen.findViewById(R.id.layout_upload_checkfile).performClick();
        // Polls the log up to 400 times, 25 ms apart (about 10 s); the main looper is not run
        // here.
        for (int i = 0; i < 400 && ShadowLog.getLogsForTag("upload check").isEmpty(); i++) {
            Thread.sleep(25);
        }
        // The upload logs its outcome under "upload check"; only the first entry is read.
        assertEquals("success", ShadowLog.getLogsForTag("upload check").get(0).msg);
    }
}
