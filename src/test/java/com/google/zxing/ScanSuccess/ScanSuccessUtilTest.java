package com.google.zxing.ScanSuccess;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.ui.ChatActivity;
import com.dornemex.xuntong.lightapp.runtime.view.NewsWebViewActivity;
import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanSuccessUtilTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void scannedTextGoesBackToLightAppAndUrlOpensWebPage() {
        // The beep sound is a media file the shadow player must be told about.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        Activity fromLightApp = Robolectric.buildActivity(Activity.class).setup().get();
        new ScanSuccessUtil(fromLightApp, "is_from_lightapp").onScanSuccess("plain text 42", null);
        ShadowActivity shadow = shadowOf(fromLightApp);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("plain text 42", shadow.getResultIntent().getStringExtra("qrcode_string_data"));
        assertTrue(fromLightApp.isFinishing());

        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        new ScanSuccessUtil(scanner, null).onScanSuccess("https://example.com/news?id=7", null);
        Intent started = shadowOf(scanner).getNextStartedActivity();
        assertEquals(NewsWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.com/news?id=7", started.getStringExtra("webviewUrl"));
    }

    /** A group's code opens that group's chat; an unknown group shows the server's error and scans again. */
    @Test
    public void groupCodeOpensTheGroupChat() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        MelvenixConfiguration.setServer(StubServer.start());
        Me me = new Me();
        me.id = "p1";
        me.openId = "p1";
        me.open_eid = "10109";
        Me.putOpenInfo(me);
        String code = "https://invite.stub.example/qrcode?eid=10109&inviter=p2&yzjfuntion=profile&id=";

        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        new ScanSuccessUtil(scanner, null).onScanSuccess(code + "g1", null);
        for (int i = 0; i < 200 && !scanner.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent chat = shadowOf(scanner).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g1", chat.getStringExtra("groupId"));

        Activity again = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger rescans = new AtomicInteger();
        ScanSuccessUtil util = new ScanSuccessUtil(again, null);
        util.setiQrCodeResultCallBack(rescans::incrementAndGet);
        util.onScanSuccess(code + "g404", null);
        for (int i = 0; i < 200 && rescans.get() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, rescans.get());
        assertEquals("no group g404", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
