package com.zenleMex.checkin.activity;

import com.melvenix.android.ui.SwipeBackActivity2;

/**
 * Wi-Fi picker of a check-in point. Its callers use only the marker that the point list appends to an SSID
 * bound to several points; it is three characters long, as CheckPointWifiInfo cuts it off by length.
 */
public class MoBileSignSelectWifiActivity extends SwipeBackActivity2 {
    /**
     * Changing this text breaks CheckPointWifiInfo, which strips it by its three-character length.
     */
    public static final String WIFIINFOREPEATARR = "(*)";
}
