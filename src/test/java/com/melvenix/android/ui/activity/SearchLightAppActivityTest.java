package com.melvenix.android.ui.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Me;
import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.client.R;
import com.melvenix.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Typing a keyword searches the app centre once the text has stood still for 2 s. */
@RunWith(RobolectricTestRunner.class)
public class SearchLightAppActivityTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void keywordFindsAppsAfterDebounce() throws Exception {
        // The server is started inside the test, and tearDown stops it even if an assertion fails.
        MelvenixConfiguration.setServer(StubServer.start());
        Me me = new Me();
        me.id = "p1";
        me.open_eid = "10109";
        Me.putOpenInfo(me);
        // The screen looks at the front task when it resumes, as a device always has one.
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, SearchLightAppActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        SearchLightAppActivity activity = Robolectric.buildActivity(SearchLightAppActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_result);
        ((EditText) activity.findViewById(R.id.txtSearchedit)).setText("meeting");

        // 1.5 s is under the 2 s quiet period, so no search has run yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // the adapter comes from a background task: wait for it, however busy the machine is
        for (int i = 0; i < 400 && list.getAdapter() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The adapter is empty at 1.5 s, which shows the search waited.
        assertEquals(0, list.getAdapter().getItemCount());

        // Another 0.5 s brings the quiet time to 2 s, so the search now runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        // Layout is needed before child 0 exists to be read.
        list.layout(0, 0, 480, 800);
        assertEquals("Meeting Rooms", ((TextView) list.getChildAt(0).findViewById(R.id.app_name)).getText().toString());
    }
}
