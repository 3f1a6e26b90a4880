package com.zenleMex.checkin.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.ui.NavOrgNewActivity;
import com.dornemex.eas.eclite.ui.PersonContactsSelectActivity;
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
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A fixed check-in group is added with two persons and a department picked, and the group list shows them in its row. */
@RunWith(RobolectricTestRunner.class)
public class CheckinGroupAddAndModifyActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        MelvenixConfiguration.setServer(StubServer.start());
        Me me = new Me();
        me.id = "p1";
        me.openId = "p1";
        me.open_eid = "10109";
        // Signed-in person p1 with enterprise 10109, as the server's data expects.
        Me.putOpenInfo(me);
        List<PersonDetail> persons = new ArrayList<>();
        for (String[] p : new String[][]{{"p2", "Ben Carter"}, {"p3", "Cora Diaz"}, {"p4", "Dan Evans"}}) {
            PersonDetail person = new PersonDetail();
            person.id = p[0];
            person.name = p[1];
            persons.add(person);
        }
        // Cached so the person picker lists them; the test picks two of them by name.
        PersonCacheItem.insertOrUpdate(persons);
        // The task list shows the manage screen on top, as on a device while it is open.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, CheckinGroupManageActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Up to 400 × 25 ms = 10 s; idleFor also moves the looper clock forward, so delayed posts run
     * too, not just due ones.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The list has header views, so its adapter is a HeaderViewListAdapter; the wrapped adapter
     * counts only groups.
     */
    private static ListAdapter groups(Activity manage) {
        return ((HeaderViewListAdapter) ((ListView) manage.findViewById(R.id.group_list)).getAdapter()).getWrappedAdapter();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // peek leaves the intent queued for later calls.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void groupGetsTwoPersonsAndADepartmentAndItsRowShowsThem() throws Exception {
        CheckinGroupManageActivity manage = Robolectric.buildActivity(CheckinGroupManageActivity.class).setup().get();
        // The server starts with one group.
        waitFor(() -> groups(manage).getCount() == 1);

        manage.findViewById(R.id.tv_add_sign_group).performClick();
        CheckinGroupAddActivity add = next(manage, CheckinGroupAddActivity.class);
        add.findViewById(R.id.btn_fixed).performClick();
        // The fixed type opens the editor for a result.
        ShadowActivity.IntentForResult editorIntent = shadowOf(add).getNextStartedActivityForResult();
        CheckinGroupAddAndModifyActivity editor =
                Robolectric.buildActivity(CheckinGroupAddAndModifyActivity.class, editorIntent.intent).setup().get();

        ((EditText) editor.findViewById(R.id.et_group_name)).setText("Field team");
        editor.findViewById(R.id.tv_group_users).performClick();
        ShadowActivity.IntentForResult pickerIntent = shadowOf(editor).getNextStartedActivityForResult();
        PersonContactsSelectActivity picker =
                Robolectric.buildActivity(PersonContactsSelectActivity.class, pickerIntent.intent).setup().get();
        ListView persons = (ListView) picker.findViewById(R.id.lv_person_choose);
        // Other persons may be cached too: the two are picked by name.
        for (int i = 0; i < persons.getAdapter().getCount(); i++) {
            Object name = persons.getAdapter().getItem(i);
            if ("Ben Carter".equals(name) || "Dan Evans".equals(name)) {
                // A click with no view toggles that row's pick.
                persons.performItemClick(null, i, i);
            }
        }
        picker.getTitleBar().getTopRightBtn().performClick();
        shadowOf(editor).receiveResult(pickerIntent.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Picked names are joined with a full-width comma, in list order.
        assertEquals("Ben Carter，Dan Evans", ((TextView) editor.findViewById(R.id.tv_group_users)).getText().toString());

        // A whole department picked in the org tree: into Sales, tick all, back out to the editor.
        editor.findViewById(R.id.tv_group_depts).performClick();
        ShadowActivity.IntentForResult orgIntent = shadowOf(editor).getNextStartedActivityForResult();
        // Set before the tree screen is built, so it starts in network mode.
        AppPrefs.setIsNetworkOrgTreeInfo(true); // the org tree answered in network mode
        NavOrgNewActivity tree = Robolectric.buildActivity(NavOrgNewActivity.class, orgIntent.intent).setup().get();
        ListView orgRows = (ListView) tree.findViewById(R.id.org_list);
        ListAdapter orgs = ((HeaderViewListAdapter) orgRows.getAdapter()).getWrappedAdapter();
        // Waits until the server's rows have arrived.
        waitFor(() -> orgs.getCount() > 1);
        for (int i = 0; i < orgs.getCount(); i++) {
            if (orgs.getItem(i) instanceof OrgInfo && "Sales".equals(((OrgInfo) orgs.getItem(i)).getName())) {
                // The row is clicked through its own view to open the department.
                orgs.getView(i, null, orgRows).performClick();
            }
        }
        waitFor(() -> tree.findViewById(R.id.select_all).getVisibility() == View.VISIBLE);
        tree.findViewById(R.id.select_all).performClick();
        // Each back press leaves one level; the loop ends when the tree screen finishes with its
        // result.
        while (!tree.isFinishing()) {
            tree.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        shadowOf(editor).receiveResult(orgIntent.intent, shadowOf(tree).getResultCode(), shadowOf(tree).getResultIntent());
        assertEquals("Sales", ((TextView) editor.findViewById(R.id.tv_group_depts)).getText().toString());

        editor.getTitleBar().getTopRightBtn().performClick();
        // Saving goes to the server; the editor finishes only after it answers.
        waitFor(editor::isFinishing);
        shadowOf(add).receiveResult(editorIntent.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // The add screen finishes once the editor's result arrives, having started the manage
        // screen again.
        assertTrue(add.isFinishing());

        CheckinGroupManageActivity reloaded = next(add, CheckinGroupManageActivity.class);
        waitFor(() -> groups(reloaded).getCount() == 2);
        // Row 1 is the new group, after the server's first.
        View row = groups(reloaded).getView(1, null, null);
        // The row counts one department and two persons, the picks above.
        assertEquals("1个部门", ((TextView) row.findViewById(R.id.tv_dept_num)).getText().toString());
        assertEquals("2个人员", ((TextView) row.findViewById(R.id.tv_user_num)).getText().toString());
    }
}
