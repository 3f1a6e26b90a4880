package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dornemex.eas.eclite.model.Me;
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

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A phone number is checked, then saved on the server, and the new value comes back as data_value. */
@RunWith(RobolectricTestRunner.class)
public class ChangeUserInfoActivityTest {

    @Before
    public void setUp() {
        // Each test points the app at a freshly started server, and tearDown stops it.
        MelvenixConfiguration.setServer(StubServer.start());
        // A signed-in user is put in place before the screen opens.
        Me me = new Me();
        me.id = "p1";
        me.openId = "p1";
        me.open_eid = "10109";
        Me.putOpenInfo(me);
        // The screen looks at the front task when it resumes, as a device always has one.
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, ChangeUserInfoActivity.class);
        // setTasks replaces the task list with this single task.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void invalidPhoneIsRefusedAndValidPhoneIsSaved() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeUserInfoActivity.class)
                .putExtra(ChangeUserInfoActivity.PROP_TYPE, ChangeUserInfoActivity.TYPE_PHONE1)
                .putExtra(ChangeUserInfoActivity.PROP_VALUE, "13800000001")
                .putExtra(ChangeUserInfoActivity.TITLE_NAME, "电话");
        // setup() runs create, start and resume, so the front-task check has already happened
        // here.
        ChangeUserInfoActivity activity = Robolectric.buildActivity(ChangeUserInfoActivity.class, intent).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.input_company);

        // This number is refused: after idling, the screen is still open.
        input.setText("+86 138");
        activity.getTitleBar().getTopRightBtn().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        // Parentheses, spaces and a dash are accepted in a phone number.
        input.setText("(010) 1234-5678");
        activity.getTitleBar().getTopRightBtn().performClick();
        // Saving waits on the server. The loop polls for up to 200 × 25 ms = 5 s, idling the main
        // looper each round so the result callback can run.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The value comes back exactly as typed, not reformatted.
        assertEquals("(010) 1234-5678", shadow.getResultIntent().getStringExtra(ChangeUserInfoActivity.RESULT_DATA));
    }
}
