package com.zenleMex.checkin.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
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
import com.melvenix.client.R;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Inside the start-of-work window a Wi-Fi linked to no point falls back to the position (no point there
 * either), and the office Wi-Fi then signs in once; each result is a notification.
 */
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
        // Starts with no stored check-ins, so the counts below are this test's.
        new SignDaoHelper("").deleteAll();
        // Every media source gets empty media info, so playing a sound does not fail under
        // Robolectric.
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

    /**
     * The text of every posted notification, in posting order.
     */
    private List<String> notified() {
        List<String> texts = new ArrayList<>();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        return texts;
    }

    private void connected() {
        // The broadcast the system sends when Wi-Fi connects. Idling runs the receiver.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void officeWifiSignsInOnceInTheStartWindow() throws Exception {
        // The office Wi-Fi is linked to the attendance point, as the admin does it.
        final boolean[] linked = {false};
        // Links the office SSID and BSSID to point as1 on the server before any connection is
        // made.
        HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(
                CommonBusinessPacket.signWifiReleavance("Office", "aa:bb:cc:dd:ee:ff", "as1"), app,
                new GJHttpCallBack<HttpClientKDCommonPostPacket>() {
                    public void onSuccess(int id, HttpClientKDCommonPostPacket packet) {
                        linked[0] = true;
                    }

                    public void onFail(int id, HttpClientKDCommonPostPacket packet, AbsException e) {
                    }
                });
        // Everything below needs the link in place.
        waitFor(() -> linked[0]);

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Cafe");
        shadowOf(info).setBSSID("11:22:33:44:55:66");
        shadowOf(wifi).setConnectionInfo(info);
        wifi.setWifiEnabled(true);
        // A start window covering the whole day, so the test does not depend on when it runs.
        app.getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit()
                .putString("wifiAutoSignStartFromTime", "00:00").putString("wifiAutoSignStartToTime", "23:59").commit();
        // The position, away from the office.
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location away = new Location(LocationManager.GPS_PROVIDER);
        away.setLatitude(31.30);
        away.setLongitude(121.60);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, away);

        // The cafe's Wi-Fi is linked to no point (3), so the position is tried, where there is no point (2).
        connected();
        // The two notifications come in order: first no point for the Wi-Fi, then none at the
        // position. Nothing is stored.
        waitFor(() -> notified().size() == 2);
        assertEquals(Arrays.asList(app.getString(R.string.checkin_wifi_auto_6), app.getString(R.string.checkin_wifi_auto_5)), notified());
        assertTrue(new SignDaoHelper("").queryTodayAll().isEmpty());

        // Later at the office: its Wi-Fi signs in.
        shadowOf(info).setSSID("Office");
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf(wifi).setConnectionInfo(info);
        connected();
        // A start time saved in UserPrefs marks the day's Wi-Fi sign-in as done.
        waitFor(() -> !UserPrefs.getWifiAutoSignTimeOnStart().isEmpty());
        assertEquals("Harbour Tower", new SignDaoHelper("").queryTodayAll().get(0).featureName);
        // The sign-in adds one more notification.
        assertEquals(3, notified().size());

        // Connecting again the same day does not sign in again.
        connected();
        // No outcome is awaited here, so a short sleep and an idle give a second sign-in the
        // chance to show up.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, new SignDaoHelper("").queryTodayAll().size());
    }
}
