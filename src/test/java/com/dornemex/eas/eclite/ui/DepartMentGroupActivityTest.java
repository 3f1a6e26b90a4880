package com.dornemex.eas.eclite.ui;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.model.Group;
import com.melvenix.android.dao.MelvenixDbBuilder;
import com.velsaza.melvenix.client.R;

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

    @Test
    public void listsTheCachedGroups() throws Exception {
        // The app's database outlives a test here; the group cache starts empty.
        MelvenixDbBuilder.getDBHelper().getWritableDatabase().delete(GroupCacheItem.TABLE_NAME, null, null);
        Group sales = new Group();
        sales.groupId = "g2";
        sales.groupName = "Sales";
        sales.groupType = 2;
        GroupCacheItem.insertOrUpdate(sales, false);
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, DepartMentGroupActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        Intent intent = new Intent(app, DepartMentGroupActivity.class).putExtra("orgId", "o2").putExtra("orgName", "Sales");
        DepartMentGroupActivity screen = Robolectric.buildActivity(DepartMentGroupActivity.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.list_group);
        for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());
    }
}
