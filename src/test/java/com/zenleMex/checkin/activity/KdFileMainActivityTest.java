package com.zenleMex.checkin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zenleMex.checkin.domain.KdFileInfo;
import com.zenleMex.checkin.itemsource.ShareFileSourceHolder;
import com.zenleMex.checkin.viewholder.KdFileMainViewHolder;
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
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The "choose file" screen and the selection rule of its file lists. */
@RunWith(RobolectricTestRunner.class)
public class KdFileMainActivityTest {

    /**
     * Points the app at a running StubServer before any screen is built, so every request in the
     * test goes to it.
     */
    @Before
    public void setUp() {
        MelvenixConfiguration.setServer(StubServer.start());
        // The screen looks at the front task when it resumes, as a device always has one.
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, KdFileMainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @After
    public void tearDown() {
        // Paired with StubServer.start() in setUp.
        StubServer.stop();
    }

    @Test
    public void aFileAtTheTopAndOneInAFolderAreChosenAndReturned() throws Exception {
        // A plain caller, so the chooser's start intent can be taken exactly as startForResult
        // builds it, with request code 7.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        KdFileMainActivity.startForResult(caller, 7);
        Intent start = shadowOf(caller).getNextStartedActivityForResult().intent;
        KdFileMainActivity chooser = Robolectric.buildActivity(KdFileMainActivity.class, start).setup().get();
        // Waits for at least 4 items. The Contracts folder must be the first row.
        RecyclerView top = waitForRows(chooser.findViewById(R.id.fileListRv), 4);
        assertEquals("Contracts", rowTitle(top, 0));
        clickRow(top, "Quarterly report");
        // With one file checked, the top-right button shows file_send_size with a count of 1.
        assertEquals(chooser.getString(R.string.file_send_size, 1), chooser.getTitleBar().getTopRightBtn().getText().toString());

        clickRow(top, "Contracts");
        // Clicking a folder opens KdNormalFileListActivity for a result instead of checking the
        // row.
        ShadowActivity.IntentForResult open = shadowOf(chooser).getNextStartedActivityForResult();
        KdNormalFileListActivity folder = Robolectric.buildActivity(KdNormalFileListActivity.class, open.intent).setup().get();
        RecyclerView inFolder = waitForRows(folder.findViewById(R.id.fileListRv), 1);
        clickRow(inFolder, "Supplier contract");
        folder.getTitleBar().getTopRightBtn().performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(folder).getResultCode());

        // Robolectric does not deliver the folder's result on its own, so it is handed to the
        // chooser with the request code the chooser used.
        chooser.onActivityResult(open.requestCode, Activity.RESULT_OK, shadowOf(folder).getResultIntent());
        assertTrue(chooser.isFinishing());
        // The top-level pick comes first and the file from the folder second.
        List<KdFileInfo> chosen = (List<KdFileInfo>) shadowOf(chooser).getResultIntent().getSerializableExtra("fileList");
        assertEquals(2, chosen.size());
        assertEquals("Quarterly report", chosen.get(0).getFileName());
        assertEquals("Supplier contract", chosen.get(1).getFileName());
    }

    /** Waits for the list's rows (and a loading footer, if any) and lays them out. */
    private static RecyclerView waitForRows(android.view.View view, int rows) throws InterruptedException {
        RecyclerView list = (RecyclerView) view;
        // Tries up to 200 times at 25 ms, about 5 s. The main looper is idled each time so posted
        // results reach the adapter.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() < rows; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the rows never came.
        assertTrue(list.getAdapter().getItemCount() >= rows);
        // RecyclerView binds view holders only after layout. A 1080x4000 area fits every row, so
        // findViewHolderForAdapterPosition finds each one.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Null when that position has no laid-out view.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertTrue(row != null);
        return row;
    }

    private static String rowTitle(RecyclerView list, int position) {
        return ((TextView) row(list, position).itemView.findViewById(R.id.first_text)).getText().toString();
    }

    /**
     * Clicks the first row whose title matches, and fails if no row matches.
     */
    private static void clickRow(RecyclerView list, String title) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (title.equals(rowTitle(list, i))) {
                row(list, i).itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void filesChosenInAListGoBackToTheCaller() {
        // In select mode without a wps share, the send button starts disabled.
        Intent start = new Intent().putExtra("selectFileMode", true).putExtra("wpsShare", false);
        KdFileMainActivity activity = Robolectric.buildActivity(KdFileMainActivity.class, start).setup().get();
        assertFalse(activity.getTitleBar().getTopRightBtn().isEnabled());

        ArrayList<KdFileInfo> chosen = new ArrayList<>(Collections.singletonList(
                new KdFileInfo("f1", "plan", "docx", 2048, "2026-01-01")));
        Intent result = new Intent().putExtra("fileList", chosen);
        // A RESULT_OK from the file list finishes this screen and passes on the very same Intent.
        activity.onActivityResult(KdFileMainActivity.REQ_KDFILE_LIST_INFO, Activity.RESULT_OK, result);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertSame(result, shadowOf(activity).getResultIntent());
    }

    @Test
    public void filesChosenBeforeShowCheckedByIdIgnoringCase() {
        // The file ids differ. Only the tp ids link "shared" and "chosen", and they match only
        // when case is ignored. "plain" matches nothing.
        KdFileInfo shared = new KdFileInfo("f1", "a", "pdf", 1, "");
        shared.setTpFileId("TP-1");
        KdFileInfo chosen = new KdFileInfo("other", "a", "pdf", 1, "");
        chosen.setTpFileId("tp-1");
        KdFileInfo plain = new KdFileInfo("f2", "b", "pdf", 1, "");

        ShareFileSourceHolder holder = new ShareFileSourceHolder(true);
        holder._addAll(Arrays.asList(shared, plain), Collections.singletonList(chosen),
                KdFileMainViewHolder.FileType.TYPE_MYFILE);

        assertTrue(holder.get(0).isChecked());
        assertFalse(holder.get(1).isChecked());
    }
}
