package com.dornemex.eas.eclite.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.encoding.EncodeUtils;
import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.client.R;
import com.melvenix.stub.server.StubServer;
import com.dornemex.eas.eclite.model.Me;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The group QR code screen shows the invite link the server makes for the group, as a QR code. */
@RunWith(RobolectricTestRunner.class)
public class GroupQRCodeActivityTest {

    @Before
    public void setUp() {
        // StubServer.start() gives the base URL the app calls; tearDown stops it.
        MelvenixConfiguration.setServer(StubServer.start());
        Me me = new Me();
        me.id = "p1";
        me.openId = "p1";
        me.open_eid = "10109";
        // The signed-in user the invite link is made for.
        Me.putOpenInfo(me);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void groupCodeHoldsTheGroupInviteLink() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupQRCodeActivity.class)
                .putExtra(GroupQRCodeActivity.INTENT_GROUP_ID, "g1");
        // The intent's component is this screen, which the screens expect on top of the front task
        // when they resume.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = intent.getComponent();
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        GroupQRCodeActivity activity = Robolectric.buildActivity(GroupQRCodeActivity.class, intent).setup().get();
        ImageView code = (ImageView) activity.findViewById(R.id.im_qrcode_preview);
        // The code image is set only after the server answers; poll up to 5 s, idling the main
        // looper.
        for (int i = 0; i < 200 && code.getDrawable() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The bitmap is decoded back to text, so the check is on what the image really holds.
        String text = EncodeUtils.handleQRCodeFormBitmap(((BitmapDrawable) code.getDrawable()).getBitmap()).getText();
        // The decoded text is the failure message, so a mismatch shows the whole link.
        assertTrue(text, text.contains("yzjfuntion=profile&id=g1"));
        // The group's name as the server gave it.
        assertEquals("Mobile Team", ((TextView) activity.findViewById(R.id.myqr_username_tv)).getText().toString());
    }
}
