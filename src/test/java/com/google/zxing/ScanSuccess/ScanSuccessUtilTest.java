package com.google.zxing.ScanSuccess;

import android.app.Activity;
import android.content.Intent;

import com.dornemex.xuntong.lightapp.runtime.view.NewsWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanSuccessUtilTest {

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
}
