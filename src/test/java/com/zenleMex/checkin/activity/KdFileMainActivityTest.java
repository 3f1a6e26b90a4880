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

import com.zenleMex.checkin.domain.KdFileInfo;
import com.zenleMex.checkin.itemsource.ShareFileSourceHolder;
import com.zenleMex.checkin.viewholder.KdFileMainViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** The "choose file" screen and the selection rule of its file lists. */
@RunWith(RobolectricTestRunner.class)
public class KdFileMainActivityTest {

    @Test
    public void filesChosenInAListGoBackToTheCaller() {
        // The screen looks at the front task when it resumes, as a device always has one.
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, KdFileMainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        Intent start = new Intent().putExtra("selectFileMode", true).putExtra("wpsShare", false);
        KdFileMainActivity activity = Robolectric.buildActivity(KdFileMainActivity.class, start).setup().get();
        assertFalse(activity.getTitleBar().getTopRightBtn().isEnabled());

        ArrayList<KdFileInfo> chosen = new ArrayList<>(Collections.singletonList(
                new KdFileInfo("f1", "plan", "docx", 2048, "2026-01-01")));
        Intent result = new Intent().putExtra("fileList", chosen);
        activity.onActivityResult(KdFileMainActivity.REQ_KDFILE_LIST_INFO, Activity.RESULT_OK, result);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertSame(result, shadowOf(activity).getResultIntent());
    }

    @Test
    public void filesChosenBeforeShowCheckedByIdIgnoringCase() {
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
