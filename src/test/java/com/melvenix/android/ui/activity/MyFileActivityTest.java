package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** "My files" lists the user's files from the stand-in server, makes a folder and renames it. */
@RunWith(RobolectricTestRunner.class)
public class MyFileActivityTest {

    @Before
    public void setUp() {
        MelvenixConfiguration.setServer(StubServer.start());
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MyFileActivity.class);
        // The screen checks the front task when it resumes, so the task is set before the activity
        // is built.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void aFolderIsMadeAndRenamed() throws Exception {
        MyFileActivity screen = Robolectric.buildActivity(MyFileActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.fileListRv);
        // The list is full once the last title appears, and rows are ordered with Contracts first.
        assertEquals("Contracts", waitFor(list, "Team outing").get(0));

        // The title bar's right button asks for a new folder's name.
        screen.getTitleBar().getTopRightBtn().performClick();
        answer("Plans");
        List<String> titles = waitFor(list, "Plans");
        // The new folder is added next to the existing rows, giving 5.
        assertEquals(5, titles.size());

        // A long click on the new folder's row opens the rename dialog.
        list.findViewHolderForAdapterPosition(titles.indexOf("Plans")).itemView.performLongClick();
        answer("Roadmap");
        titles = waitFor(list, "Roadmap");
        // Renaming keeps 5 rows and drops the old name.
        assertEquals(5, titles.size());
        assertTrue(!titles.contains("Plans"));
    }

    /** Types the name into the latest dialog and confirms it. */
    private static void answer(String name) {
        // The dialog's custom view is expected to be the EditText itself.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Waits until a row shows the title; answers all titles then. */
    private static List<String> waitFor(RecyclerView list, String title) throws InterruptedException {
        // Polls up to 5 s. If the title never comes, the assertion message shows the titles that
        // were seen.
        for (int i = 0; i < 200 && !titles(list).contains(title); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(titles(list).toString(), titles(list).contains(title));
        return titles(list);
    }

    private static List<String> titles(RecyclerView list) {
        // A fixed layout 4000 px tall gives every row a view holder. A row outside it would have
        // none and fail the lookup.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.first_text)).getText().toString());
        }
        return titles;
    }
}
