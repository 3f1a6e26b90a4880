/*
 * Exercises the org tree screen against the stub server, with the network org tree switched on in
 * setup and switched off by the two local-tree tests. Rows load asynchronously, so a helper
 * advances the main looper until the first row carries an expected name. The list has header
 * views, and a second helper unwraps them so that index 0 is the first data row. The tests cover
 * opening a department and then a child, pick mode with the signed-in user inside the picked
 * department, the department path trail, and opening a member from the local tree.
 */
package com.dornemex.eas.eclite.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.client.R;
import com.melvenix.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/** The org tree screen shows a department's sub-departments and heads; a tap opens a sub-department with its members. */
@RunWith(RobolectricTestRunner.class)
public class NavOrgNewActivityTest {

    @Before
    public void setUp() {
        MelvenixConfiguration.setServer(StubServer.start());
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, NavOrgNewActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // Network tree by default; localTree tests set it false before building their screen.
        AppPrefs.setIsNetworkOrgTreeInfo(true);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private static ListAdapter rows(ListView list) {
        // The cast proves the list wraps its rows in a HeaderViewListAdapter; the wrapped adapter
        // indexes only data rows, not headers.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static void waitFor(ListView list, String first) throws InterruptedException {
        // Each of up to 200 rounds moves the looper clock 150 ms and sleeps 25 ms. On a timeout it
        // returns silently and leaves the caller's assertions to fail.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150));
            ListAdapter rows = rows(list);
            if (rows.getCount() > 0 && first.equals(nameOf(rows.getItem(0)))) {
                return;
            }
            Thread.sleep(25);
        }
    }

    private static String nameOf(Object row) {
        // A row is either a department (OrgInfo) or a person; any other type fails the cast to
        // PersonDetail.
        return row instanceof OrgInfo ? ((OrgInfo) row).getName() : ((PersonDetail) row).name;
    }

    @Test
    public void departmentShowsItsChildrenAndHeadsAndOpensAChild() throws Exception {
        Intent intent = new Intent().putExtra("orgId", "o3");
        NavOrgNewActivity screen = Robolectric.buildActivity(NavOrgNewActivity.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.org_list);
        waitFor(list, "Mobile Team");
        // Department o3 has one sub-department in the list and one head in the header recycler.
        assertEquals(1, rows(list).getCount());
        assertEquals("Mobile Team", nameOf(rows(list).getItem(0)));
        RecyclerView heads = (RecyclerView) screen.findViewById(R.id.header_recycleview);
        assertEquals(1, heads.getAdapter().getItemCount());

        // The click goes to the view the adapter builds for row 0, the Mobile Team department.
        rows(list).getView(0, null, list).performClick();
        // Mobile Team: its head Ada Brook above the list, its members in it
        waitFor(list, "Ben Carter");
        // Two members follow, with Ben Carter first and Chen Dong second, while the head count
        // stays 1.
        assertEquals(2, rows(list).getCount());
        assertEquals("Chen Dong", nameOf(rows(list).getItem(1)));
        assertEquals(1, heads.getAdapter().getItemCount());
        TextView name = (TextView) rows(list).getView(0, null, list).findViewById(R.id.common_member_item_tv_name);
        assertEquals("Ben Carter", name.getText().toString());
    }

    /** Picking, the user is left out of their department, and the list that is all there is asks for no further page. */
    @Test
    public void pickModeListsEachPersonOnce() throws Exception {
        Me me = new Me();
        me.id = "p1";
        me.orgId = "o4";
        // The signed-in user p1 belongs to o4, the very department being picked from.
        Me.putOpenInfo(me);
        Intent intent = new Intent().putExtra("orgId", "o4").putExtra("intent_is_from_person_select", true);
        NavOrgNewActivity screen = Robolectric.buildActivity(NavOrgNewActivity.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.org_list);
        waitFor(list, "Ben Carter");
        // Showing the last row loads the next page, if the list says there is one.
        rows(list).getView(rows(list).getCount() - 1, null, list);
        // Polls while getOnlyOne stays true, up to 200 rounds; the row count must still be 2
        // afterwards, so no page added a repeated person.
        for (int i = 0; i < 200 && screen.getOnlyOne(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, rows(list).getCount());
        assertEquals("Chen Dong", nameOf(rows(list).getItem(1)));
    }

    /** With the local org tree, a department opened with its path above it (my department) opens and loads. */
    @Test
    public void localTreeOpensADepartmentWithItsPath() throws Exception {
        AppPrefs.setIsNetworkOrgTreeInfo(false);
        OrgInfo top = new OrgInfo();
        top.id = "o1";
        top.name = "Harbour Trading Co.";
        ArrayList<OrgInfo> path = new ArrayList<OrgInfo>();
        path.add(top);
        // The path holds only the top company o1; the screen is expected to append the opened
        // department, giving the trail two entries with Mobile Team last.
        Intent intent = new Intent().putExtra("orgId", "o4").putExtra("orgTree", path);
        NavOrgNewActivity screen = Robolectric.buildActivity(NavOrgNewActivity.class, intent).setup().get();
        RecyclerView trail = (RecyclerView) screen.findViewById(R.id.department_list_switch);
        // Waits until the trail shows at least two entries, advancing the looper clock 150 ms per
        // round.
        for (int i = 0; i < 200 && trail.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150));
        }
        int last = trail.getAdapter().getItemCount() - 1;
        // A view holder of type 0 is built and bound at the last position, so its name text shows
        // the deepest department in the trail.
        DepartmentListSwitchAdapter.ViewHolder row = (DepartmentListSwitchAdapter.ViewHolder) trail.getAdapter().onCreateViewHolder(trail, 0);
        trail.getAdapter().onBindViewHolder(row, last);
        assertEquals("Mobile Team", row.orgNameText.getText().toString());
    }

    /** With the local org tree, a department lists its members and a tap opens that member. */
    @Test
    public void localTreeListsMembersAndOpensOne() throws Exception {
        AppPrefs.setIsNetworkOrgTreeInfo(false);
        NavOrgNewActivity screen = Robolectric.buildActivity(NavOrgNewActivity.class, new Intent().putExtra("orgId", "o4")).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.org_list);
        waitFor(list, "Ben Carter");
        // Position 1 reaches Ben Carter, who is wrapped row 0, so the list keeps one header before
        // its rows; the view argument may be null.
        list.performItemClick(null, 1, 0);
        // The started activity gets the member as a serializable extra named personDetail.
        assertEquals("Ben Carter", ((PersonDetail) shadowOf(screen).getNextStartedActivity().getSerializableExtra("personDetail")).name);
    }
}
