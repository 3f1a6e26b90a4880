/*
 * Builds lists of localized check-in tip texts, one set for ordinary users and one for admins.
 * Each call returns a new list in a fixed order, so callers may change it freely.
 */
package com.zenleMex.checkin.domain;

import com.melvenix.android.util.AndroidUtils;
import com.melvenix.client.R;

import java.util.ArrayList;

public class Tip {
    public Tip() {
    }

    public static ArrayList<String> createSignTips() {
        ArrayList<String> list = new ArrayList<String>();
        list.add(AndroidUtils.s(R.string.checkin_tip_1));
        list.add(AndroidUtils.s(R.string.checkin_tip_2));
        list.add(AndroidUtils.s(R.string.checkin_tip_3));
        list.add(AndroidUtils.s(R.string.checkin_tip_6));
        list.add(AndroidUtils.s(R.string.checkin_tip_7));
        return list;
    }

    public static ArrayList<String> createSignAdminTips() {
        ArrayList<String> list = new ArrayList<String>();
        list.add(AndroidUtils.s(R.string.checkin_tip_4));
        list.add(AndroidUtils.s(R.string.checkin_tip_5));
        return list;
    }
}
