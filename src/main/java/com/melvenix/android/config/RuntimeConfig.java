package com.melvenix.android.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dornemex.eas.eclite.model.Me;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.Count;

/**
 * Session state of the running app: current network (enterprise), its name, unread count and
 * the temporary sign-in token.
 */
public class RuntimeConfig {

    private static String tmpToken;

    private static String tmpTokenSecret;

    private static String tmpNetwork;

    private static String currentNetworkName;

    private static long unreadMessage;

    private static Count count;

    /**
     * Id of the current network (enterprise); the one stored at sign-in, or the one just signed
     * in with.
     */
    public static String getNetwork() {
        String network = UserPrefs.getNetworkId();
        // A stored id wins. The temporary network set at sign-in is used only while the stored id
        // is empty. getNetworkId() must not return null, because length() is called on it.
        return network.length() == 0 && tmpNetwork != null ? tmpNetwork : network;
    }

    /**
     * The signed-in user.
     */
    public static Me getUser() {
        return Me.get();
    }

    public static String getCurrentNetworkName() {
        return currentNetworkName;
    }

    public static long getUnreadMessage() {
        return unreadMessage;
    }

    public static void setCount(Count c) {
        count = c;
    }

    public static void setTmpToken(String token) {
        tmpToken = token;
    }

    public static void setTmpTokenSecret(String tokenSecret) {
        tmpTokenSecret = tokenSecret;
    }

    public static void setTmpNetwork(String network) {
        tmpNetwork = network;
    }

    public static boolean isNetworkAvailable() {
        // Uses the application context, so it works without a screen. It returns false when there
        // is no connectivity service or no connected active network.
        ConnectivityManager cm = (ConnectivityManager) MelvenixApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
