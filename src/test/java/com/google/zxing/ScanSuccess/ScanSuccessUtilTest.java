package com.google.zxing.ScanSuccess;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.ui.PersonInfoActivity;
import com.google.zxing.preview.ScanActivity;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.ChatActivity;
import com.dornemex.xuntong.lightapp.runtime.view.NewsWebViewActivity;
import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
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
        // With "is_from_lightapp" as the source, the text is handed back as the activity's result
        // instead of being opened.
        new ScanSuccessUtil(fromLightApp, "is_from_lightapp").onScanSuccess("plain text 42", null);
        ShadowActivity shadow = shadowOf(fromLightApp);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("plain text 42", shadow.getResultIntent().getStringExtra("qrcode_string_data"));
        assertTrue(fromLightApp.isFinishing());

        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        // With a null source, a plain web URL opens NewsWebViewActivity with the URL under
        // "webviewUrl".
        new ScanSuccessUtil(scanner, null).onScanSuccess("https://example.com/news?id=7", null);
        Intent started = shadowOf(scanner).getNextStartedActivity();
        assertEquals(NewsWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.com/news?id=7", started.getStringExtra("webviewUrl"));
    }

    /** A group's code opens that group's chat; an unknown group shows the server's error and scans again. */
    @Test
    public void groupCodeOpensTheGroupChat() throws Exception {
        // Set again in this test, because the beep plays on every scan.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        MelvenixConfiguration.setServer(StubServer.start());
        Me me = new Me();
        me.id = "p1";
        me.openId = "p1";
        me.open_eid = "10109";
        // The signed-in user's enterprise, 10109, is the same eid that the code carries.
        Me.putOpenInfo(me);
        // The group id is appended to the code. The stub knows g1 as "Mobile Team" and has no
        // g404.
        String code = "https://invite.stub.example/qrcode?eid=10109&inviter=p2&yzjfuntion=profile&id=";

        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        new ScanSuccessUtil(scanner, null).onScanSuccess(code + "g1", null);
        // The group lookup finishes off the main thread, so this polls until the scanner finishes,
        // for about 5 s.
        for (int i = 0; i < 200 && !scanner.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent chat = shadowOf(scanner).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g1", chat.getStringExtra("groupId"));
        assertEquals("Mobile Team", chat.getStringExtra("title"));

        Activity again = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger rescans = new AtomicInteger();
        ScanSuccessUtil util = new ScanSuccessUtil(again, null);
        // Counts rescans. An unknown group must call the callback exactly once.
        util.setiQrCodeResultCallBack(rescans::incrementAndGet);
        util.onScanSuccess(code + "g404", null);
        for (int i = 0; i < 200 && rescans.get() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, rescans.get());
        assertEquals("no group g404", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // A failed lookup starts nothing.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /**
     * Scans from a fresh activity with no source and returns that activity, so its started intents
     * can be checked.
     */
    private static Activity scan(String code, IQrCodeRescanCallBack rescan) throws Exception {
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        ScanSuccessUtil util = new ScanSuccessUtil(scanner, null);
        util.setiQrCodeResultCallBack(rescan);
        util.onScanSuccess(code, null);
        return scanner;
    }

    /**
     * Uses peek rather than get, so the intent stays queued. After about 5 s with nothing started,
     * the test fails.
     */
    private static Intent waitForStart(Activity from) throws Exception {
        for (int i = 0; i < 200; i++) {
            Intent next = shadowOf(from).peekNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("nothing started");
    }

    /** A public account's code opens that account's information; one the server doesn't know shows its message. */
    @Test
    public void publicAccountCodeOpensItsInformation() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        MelvenixConfiguration.setServer(StubServer.start());
        // The stub knows ticket XT-20001 as "Harbour News". The detail arrives as the serializable
        // extra "personDetail".
        Intent info = waitForStart(scan(MelvenixConfiguration.getMelveNixIp() + "/pubacc/qrcode?ticket=XT-20001", null));
        assertEquals(PersonInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("Harbour News", ((PersonDetail) info.getSerializableExtra("personDetail")).name);

        // The scan's own thread hands the message to the main thread.
        scan(MelvenixConfiguration.getMelveNixIp() + "/pubacc/qrcode?ticket=XT-404", null);
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("no public account for this code", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A PC-login code, once the server took the scan, asks for the user's confirmation; confirmed
     * with the user's token it is used up, so scanning it again fails, while a wrong token leaves it open.
     */
    @Test
    public void pcLoginCodeIsConfirmedWithTheUsersToken() throws Exception {
        // Set again in this test, because the beep plays on every scan.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        MelvenixConfiguration.setServer(StubServer.start());
        String code = MelvenixConfiguration.getMelveNixIp() + "/pubacc/qrlogin.do/qrlogin?code=pc7";
        Context app = RuntimeEnvironment.getApplication();
        // The running task list reports ScanActivity on top, as it is while scanning.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, ScanActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        AtomicInteger rescans = new AtomicInteger();
        // The wrong token goes first: it leaves the code open, so the second scan still reaches
        // the confirmation screen, and the right token then uses the code up.
        for (String token : new String[]{"tok-wrong", "tok-p1"}) {
            Intent confirm = waitForStart(scan(code, rescans::incrementAndGet));
            assertEquals(ScanActivity.class.getName(), confirm.getComponent().getClassName());
            // The token is a static field and must be set before the confirmation screen submits.
            HttpRemoter.openToken = token;
            ScanActivity screen = Robolectric.buildActivity(ScanActivity.class, confirm).setup().get();
            screen.findViewById(R.id.web_pager_submit).performClick();
            for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // The counter is shared across all three scans, so a count of exactly 1 also shows that
        // the first two scans never asked to rescan.
        scan(code, rescans::incrementAndGet);
        for (int i = 0; i < 200 && rescans.get() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, rescans.get());
    }
}
