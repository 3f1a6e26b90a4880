package com.dornemex.xuntong.lightapp.runtime.view;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.dornemex.eas.eclite.model.Me;
import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The job tab asks the server for its light app's address and loads it in the web view. */
@RunWith(RobolectricTestRunner.class)
public class JobFragmentTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void loadsTheImportantAppPage() throws Exception {
        // The stub's base address is also the prefix that the loaded page's URL is checked
        // against.
        MelvenixConfiguration.setServer(StubServer.start());
        Me me = new Me();
        me.id = "p1";
        me.open_eid = "10109";
        Me.putOpenInfo(me);
        // Sign-in keeps the enterprise's important apps here.
        RuntimeEnvironment.getApplication().getSharedPreferences("EMP_SHELL_SP_CONFIG", Context.MODE_PRIVATE)
                .edit().putString("importantAppID", "a2,a3").commit();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        JobFragment fragment = new JobFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        WebView webView = (WebView) fragment.getWebview().getWebView();
        String loaded = null;
        // Polls for up to 200 × 25 ms, about 5 s. "javascript:" loads also land in the web view,
        // so they are skipped until a page URL arrives.
        for (int i = 0; i < 200 && (loaded == null || loaded.startsWith("javascript:")); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            loaded = shadowOf(webView).getLastLoadedUrl();
        }
        // The ticket starts with "a2.", the first of the stored ids "a2,a3".
        assertTrue(loaded, loaded.startsWith(StubServer.start() + "/apps/leave/index.html?ticket=a2."));
    }
}
