package com.zenleMex.checkin.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.util.DateUtils;

import java.util.Date;

/**
 * Sets WifiAutoSignManager going when a Wi-Fi connects: inside the start-of-work window the user set it
 * signs in for the start of work, inside the end-of-work window for the end. A sign-in made is
 * remembered (the time, and the day's count at the end of work) for the manager's "already signed"
 * checks, and each result is posted as the manager's notification.
 */
public class WifiAutoSignReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // This broadcast fires on both connect and disconnect, so the network info must also
        // report connected.
        if (!WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            return;
        }
        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (info == null || !info.isConnected()) {
            return;
        }
        final WifiAutoSignManager manager = WifiAutoSignManager.getWifiAutoSignInstance(context.getApplicationContext());
        // A sign-in that is already running is not started a second time.
        if (manager.getIsSignIng()) {
            return;
        }
        // The listener is replaced on every connect, so the shared manager reports to the one set
        // last.
        manager.setWifiAutoSignListener(new WifiAutoSignManager.AutoSignListener() {
            @Override
            public void OnSuccess(int code, String result) {
                if (code == WifiAutoSignManager.CODE_STARTESUCCESS_SIGN) {
                    UserPrefs.setWifiAutoSignTimeOnStart(DateUtils.getFormatDateTime(new Date()));
                } else if (code == WifiAutoSignManager.CODE_ENDSUCCESS_SIGN) {
                    UserPrefs.setWifiAutoSignTimeOnEnd(DateUtils.getFormatDateTime(new Date()));
                    // Counts end-of-work sign-ins. The manager's "already signed" checks read this
                    // count together with the stored time.
                    UserPrefs.setWifiAutoCountOnEnd(UserPrefs.getWifiAutoCountOnEnd() + 1);
                } else {
                    // Other success codes are neither remembered nor notified.
                    return;
                }
                manager.sendWifiAutoSignNotification(result);
            }

            @Override
            public void OnFail(int code, String result) {
                // Already signed in: nothing to tell.
                if (code != WifiAutoSignManager.CODE_ERROR_OTHER) {
                    manager.sendWifiAutoSignNotification(result);
                }
            }
        });
        // The windows are the user's auto sign-in setting; without them there is nothing to do.
        if (isSet(UserPrefs.getWifiAutoSignStartFromTime(), UserPrefs.getWifiAutoSignStartToTime())
                && manager.isOnSettingTime(WifiAutoSignManager.STARTWORK)) {
            // Start of work is tried first. End of work is tried only when the start window is
            // unset or the time is outside it.
            manager.autoSignOnStart();
        } else if (isSet(UserPrefs.getWifiAutoSignEndFromTime(), UserPrefs.getWifiAutoSignEndToTime())
                && manager.isOnSettingTime(WifiAutoSignManager.ENDWORK)) {
            manager.autoSignOnEnd();
        }
    }

    /**
     * A window counts as set only when both of its ends are non-empty.
     */
    private static boolean isSet(String from, String to) {
        return !TextUtils.isEmpty(from) && !TextUtils.isEmpty(to);
    }
}
