package com.dornemex.eas.eclite.ui.announcement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.client.R;
import com.melvenix.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The announcement list screen loads and shows a group's announcements from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementListActivityTest {

    @Before
    public void setUp() {
        // StubServer.start() gives the base URL the app calls; tearDown stops it.
        MelvenixConfiguration.setServer(StubServer.start());
        // the host's task list, which the base screen reads on resume
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, AnnouncementListActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void listScreenShowsTheGroupsAnnouncements() throws Exception {
        AnnouncementParam param = new AnnouncementParam();
        param.setGroupId("g1");
        param.setGroupManager(true);
        // The screen reads its parameters from the extra keyed by the class's name.
        Intent intent = new Intent().putExtra(AnnouncementParam.class.getName(), param);
        AnnouncementListActivity screen = Robolectric.buildActivity(AnnouncementListActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // Announcements load off the main thread; poll up to 5 s, idling the main looper, until
        // all three items are there.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // two announcements and the loading footer
        assertEquals(3, list.getAdapter().getItemCount());
        // The empty-state view stays hidden once data has arrived.
        assertEquals(View.GONE, screen.findViewById(R.id.no_data_view).getVisibility());
        // The row is created and bound directly, so the check does not depend on the list having
        // been laid out.
        RecyclerView.ViewHolder row = list.getAdapter().onCreateViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().onBindViewHolder(row, 0);
        // The first announcement's title and publisher.
        assertEquals("Build server", ((TextView) row.itemView.findViewById(R.id.announcement_title)).getText().toString());
        assertEquals("Ben Carter", ((TextView) row.itemView.findViewById(R.id.announcement_publisher)).getText().toString());
    }
}
