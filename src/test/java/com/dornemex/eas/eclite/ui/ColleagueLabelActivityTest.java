/*
 * Drives the colleague labels screen under Robolectric against a stub server that is started
 * before each test and stopped after it. Setup also fills the shadow activity manager's task list
 * with one task whose top activity is this screen. One test polls until the label list fills, then
 * builds and binds its first row by hand to read the label text. The other recreates the screen
 * and checks that the first instance has left the static instanceList.
 */
package com.dornemex.eas.eclite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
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
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** The labels screen lists the user's colleague labels with their member counts. */
@RunWith(RobolectricTestRunner.class)
public class ColleagueLabelActivityTest {

    @Before
    public void setUp() {
        MelvenixConfiguration.setServer(StubServer.start());
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, ColleagueLabelActivity.class);
        // Gives the shadow activity manager exactly one running task, topped by this screen;
        // without this call the task list the screen can query is empty.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void listsTheLabels() throws Exception {
        ColleagueLabelActivity screen = Robolectric.buildActivity(ColleagueLabelActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.labelRecyclerView);
        // Polls up to 200 rounds of a 25 ms sleep plus a looper idle, about 5 s in all, so the
        // stub server's answer can reach the adapter; it stops at the first row.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() < 1; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getItemCount());
        // The row is created and bound straight through the adapter instead of being read from the
        // list's laid-out children. The label text is the name followed by its member count in
        // parentheses.
        RecyclerView.ViewHolder row = list.getAdapter().onCreateViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().onBindViewHolder(row, 0);
        assertEquals("Release crew(3)", ((TextView) row.itemView.findViewById(R.id.tv_label_name)).getText().toString());
    }

    @Test
    public void rotatedScreenIsNotKept() {
        ActivityController<ColleagueLabelActivity> screen = Robolectric.buildActivity(ColleagueLabelActivity.class).setup();
        ColleagueLabelActivity before = screen.get();
        // recreate destroys the first instance and builds a new one; the old instance must not
        // linger in the static list.
        screen.recreate();
        assertFalse(ColleagueLabelActivity.instanceList.contains(before));
    }
}
