package com.melvenix.android.ui.fragment;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.ui.XtApplicationActivity;
import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.dao.XTAppChooseDaoHelper;
import com.melvenix.android.ui.activity.AppDetailActivity;
import com.melvenix.android.ui.activity.SearchLightAppActivity;
import com.melvenix.client.R;
import com.melvenix.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app centre lists the user's apps from the server; a row shows its detail, Open starts the web
 * app, and an app added from the app search joins the list.
 */
@RunWith(RobolectricTestRunner.class)
public class XTApplicationFragmentTest {

    /**
     * Stops the stub server started in setUp.
     */
    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Polls up to 200 times, 25 ms apart (about 5 s), running the main looper's posted work each
     * time. If the condition is still false at the end, the test fails.
     */
    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void setUp() {
        // The app's database outlives a test here; no app is kept yet, as on a new install.
        new XTAppChooseDaoHelper("").deleteAll();
        // The server starts before the configuration points at it.
        MelvenixConfiguration.setServer(StubServer.start());
        Me me = new Me();
        me.id = "p1";
        me.open_eid = "10109";
        Me.putOpenInfo(me);
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, XtApplicationActivity.class);
        // Robolectric reports no running task by default; this makes the app centre the top task.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @Test
    public void listsTheUsersAppsWithDetailAndOpen() throws Exception {
        XtApplicationActivity centre = Robolectric.buildActivity(XtApplicationActivity.class).setup().get();
        ListView list = (ListView) centre.findViewById(R.id.xt_application_list);
        // The stub server's data lists one app for the user.
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The adapter builds the row outside the list; clicks on it go to its own listeners.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Expense Claims", ((TextView) row.findViewById(R.id.app_name)).getText().toString());

        row.performClick();
        Intent detail = shadowOf(centre).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
        AppDetailActivity screen = Robolectric.buildActivity(AppDetailActivity.class, detail).setup().get();
        TextView desc = (TextView) screen.findViewById(R.id.tv_app_detail_desc);
        // The description comes from the server, so it is polled.
        waitFor(() -> "Submit and approve expense claims".equals(desc.getText().toString()));

        row.findViewById(R.id.list_add_app_btn).performClick();
        waitFor(() -> shadowOf(centre).peekNextStartedActivity() != null);
        Intent web = shadowOf(centre).getNextStartedActivity();
        // The short class name may be relative or full; the part after the last dot is the simple
        // name in both forms.
        assertEquals("NewsWebViewActivity", web.getComponent().getShortClassName()
                .substring(web.getComponent().getShortClassName().lastIndexOf('.') + 1));
        assertTrue(web.getStringExtra("webviewUrl").contains("/apps/expense/index.html"));
    }

    @Test
    public void anAppAddedFromSearchJoinsTheUsersApps() throws Exception {
        SearchLightAppActivity search = Robolectric.buildActivity(SearchLightAppActivity.class).setup().get();
        RecyclerView results = (RecyclerView) search.findViewById(R.id.recycler_result);
        ((EditText) search.findViewById(R.id.txtSearchedit)).setText("leave");
        // Moves the looper's clock on 2 s so a search posted with a delay runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        // The test lays no rows out, so a holder is created and bound by hand.
        RecyclerView.ViewHolder row = results.getAdapter().onCreateViewHolder(results, 0);
        results.getAdapter().onBindViewHolder(row, 0);
        row.itemView.findViewById(R.id.list_add_app_btn).performClick();
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);

        Intent next = shadowOf(search).getNextStartedActivity();
        XtApplicationActivity centre = Robolectric.buildActivity(XtApplicationActivity.class, next).setup().get();
        ListView list = (ListView) centre.findViewById(R.id.xt_application_list);
        shadowOf(Looper.getMainLooper()).idle();
        // Two apps: the one from the server and the one just added.
        waitFor(() -> list.getAdapter().getCount() == 2);
    }
}
