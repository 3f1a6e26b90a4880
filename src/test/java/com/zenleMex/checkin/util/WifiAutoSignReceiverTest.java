package com.zenleMex.checkin.util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.dornemex.eas.eclite.model.Me;
import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.network.GJHttpCallBack;
import com.melvenix.android.network.HttpClientKDCommonPostPacket;
import com.melvenix.android.network.HttpManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.packet.common.CommonBusinessPacket;
import com.melvenix.stub.server.StubServer;
import com.zenleMex.checkin.dao.SignDaoHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Connecting to the office Wi-Fi inside the start-of-work window signs in once, with a notification. */
@RunWith(RobolectricTestRunner.class)
public class WifiAutoSignReceiverTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        MelvenixConfiguration.setServer(StubServer.start());
        Me me = new Me();
        me.id = "p1";
        me.openId = "p1";
        me.open_eid = "10109";
        Me.putOpenInfo(me);
        new SignDaoHelper("").deleteAll();
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void connected() {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void officeWifiSignsInOnceInTheStartWindow() throws Exception {
        // The office Wi-Fi is linked to the attendance point, as the admin does it.
        final boolean[] linked = {false};
        HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(
                CommonBusinessPacket.signWifiReleavance("Office", "aa:bb:cc:dd:ee:ff", "as1"), app,
                new GJHttpCallBack<HttpClientKDCommonPostPacket>() {
                    public void onSuccess(int id, HttpClientKDCommonPostPacket packet) {
                        linked[0] = true;
                    }

                    public void onFail(int id, HttpClientKDCommonPostPacket packet, AbsException e) {
                    }
                });
        waitFor(() -> linked[0]);

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Office");
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf(wifi).setConnectionInfo(info);
        wifi.setWifiEnabled(true);
        app.getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit()
                .putString("wifiAutoSignStartFromTime", "00:00").putString("wifiAutoSignStartToTime", "23:59").commit();

        connected();
        waitFor(() -> !UserPrefs.getWifiAutoSignTimeOnStart().isEmpty());
        assertEquals("Harbour Tower", new SignDaoHelper("").queryTodayAll().get(0).featureName);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        // Connecting again the same day does not sign in again.
        connected();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, new SignDaoHelper("").queryTodayAll().size());
    }
}
