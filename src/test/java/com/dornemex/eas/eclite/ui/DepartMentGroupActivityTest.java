package com.dornemex.eas.eclite.ui;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.dao.MelvenixDbBuilder;
import com.melvenix.stub.server.StubServer;
import com.velsaza.melvenix.client.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The department-group screen lists the cached many-person groups to choose from. */
@RunWith(RobolectricTestRunner.class)
public class DepartMentGroupActivityTest {

    @Before
    public void setUp() {
        // The app's database outlives a test here; the group cache starts empty.
        MelvenixDbBuilder.getDBHelper().getWritableDatabase().delete(GroupCacheItem.TABLE_NAME, null, null);
        // The screens read the front task when they resume, so this screen is made the top of the
        // one task.
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, DepartMentGroupActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Opens the screen for one department; setup() runs it through create, start and resume.
     */
    private static DepartMentGroupActivity open(String orgId, String orgName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DepartMentGroupActivity.class)
                .putExtra("orgId", orgId).putExtra("orgName", orgName);
        return Robolectric.buildActivity(DepartMentGroupActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheCachedGroups() throws Exception {
        Group sales = new Group();
        sales.groupId = "g2";
        sales.groupName = "Sales";
        sales.groupType = 2;
        GroupCacheItem.insertOrUpdate(sales, false);

        DepartMentGroupActivity screen = open("o2", "Sales");
        ListView list = (ListView) screen.findViewById(R.id.list_group);
        // Groups are read from the cache off the main thread; poll up to 5 s, idling the main
        // looper.
        for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());
    }

    /** The department group made here opens its chat, which the server's group names. */
    @Test
    public void madeGroupOpensItsChatByName() throws Exception {
        // Only this test talks to the server.
        MelvenixConfiguration.setServer(StubServer.start());
        Me me = new Me();
        me.id = "p1";
        // The signed-in user p1 is the one who makes the group.
        Me.putOpenInfo(me);
        DepartMentGroupActivity screen = open("o3", "Engineering");
        // This id lives in com.melvenix.client.R, not in the R imported above.
        screen.findViewById(com.melvenix.client.R.id.create_dept_group_layout).performClick();
        // The screen finishes once it has opened the chat, so its finishing marks the end of the
        // round trip.
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat's title is the group name the server returned, here the department's name.
        assertEquals("Engineering", chat.getStringExtra("title"));
    }
}
