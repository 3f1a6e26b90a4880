/*
 * Seeds the group cache with two groups, then builds the group search screen twice. The first
 * screen is destroyed right after setup, and its search thread must not be alive. The second is
 * searched, and its one hit must be the Sales group matched through Dina Evans alone. That screen
 * is then destroyed, and the test waits for its thread to end. Both threads are read by field name
 * through reflection.
 */
package com.melvenix.android.ui.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.ui.adapter.SearchTypeCommonAdapter;
import com.melvenix.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The local group search finds a cached group by the pinyin of one of its members, and ends its thread on leaving. */
@RunWith(RobolectricTestRunner.class)
public class SearchGroupActivityTest {

    private static PersonDetail person(String id, String name, String pinyin) {
        // Only id, name and pinyin are set; every other field keeps its default.
        PersonDetail p = new PersonDetail();
        p.id = id;
        p.name = name;
        p.pinyin = pinyin;
        return p;
    }

    @Test
    public void cachedGroupIsFoundByMemberPinyin() throws Exception {
        Group sales = new Group();
        sales.groupId = "g2";
        sales.groupName = "Sales";
        sales.status = 1;
        sales.paticipant.add(person("p1", "Ada Brook", "ada brook"));
        sales.paticipant.add(person("p4", "Dina Evans", "dina evans"));
        GroupCacheItem.insertOrUpdate(sales, true);
        Group other = new Group();
        other.groupId = "g3";
        other.groupName = "Design";
        other.paticipant.add(person("p2", "Ben Carter", "ben carter"));
        GroupCacheItem.insertOrUpdate(other, true);

        // The screen looks at the front task when it resumes, as a device always has one.
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, SearchGroupActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // Left before its searcher starts, the screen starts none.
        ActivityController<SearchGroupActivity> left = Robolectric.buildActivity(SearchGroupActivity.class).setup();
        // Read by name, so renaming the field t9SearchThread breaks this test.
        Thread unstarted = ReflectionHelpers.getField(left.get(), "t9SearchThread");
        left.pause().stop().destroy();
        // A second of looper time lets any work posted during teardown run before the liveness
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(unstarted.isAlive());

        ActivityController<SearchGroupActivity> screen = Robolectric.buildActivity(SearchGroupActivity.class).setup();
        SearchGroupActivity activity = screen.get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_result);
        SearchTypeCommonAdapter adapter = (SearchTypeCommonAdapter) list.getAdapter();
        ((EditText) activity.findViewById(R.id.txtSearchedit)).setText("dev");
        // Advances the looper clock 2 s so that delayed work posted from the text change can run
        // before polling starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Polls up to 200 rounds of 25 ms plus an idle until the adapter holds a hit.
        for (int i = 0; i < 200 && adapter.getItemCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, adapter.getItemCount());
        assertEquals("g2", adapter.getSearchInfos().get(0).group.groupId);
        // personIds holds only the matched member p4, not p1, even though both are in Sales.
        assertEquals(Collections.singletonList("p4"), adapter.getSearchInfos().get(0).personIds);

        // Leaving the search ends its worker thread.
        Thread searcher = ReflectionHelpers.getField(activity, "t9SearchThread");
        screen.pause().stop().destroy();
        // Waits at most 5 s for the thread to return before checking it.
        searcher.join(5000);
        assertFalse(searcher.isAlive());
    }
}
