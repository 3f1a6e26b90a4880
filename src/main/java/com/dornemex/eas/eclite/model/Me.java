package com.dornemex.eas.eclite.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.melvenix.android.config.MelvenixApplication;

/**
 * The signed-in user: their person record plus their open-platform identity. It is kept in the
 * app's settings, so it survives a restart.
 */
public class Me extends PersonDetail {

    private static final long serialVersionUID = 1L;

    private static final String PREFS = "me";
    private static final String KEY = "me";

    private static Me sMe;

    public String openId;
    public String oId;
    public String open_eid;
    public String gNo;
    public String open_bizId;
    public String open_name;
    public String open_photoUrl;
    public String open_gender;
    public String open_companyName;
    public String extId;
    public boolean isAdmin;

    /**
     * Loaded once per process; with nothing saved it is an empty Me whose ids are null.
     */
    public static synchronized Me get() {
        if (sMe == null) {
            String json = prefs().getString(KEY, null);
            // Later calls return this same instance until putOpenInfo replaces it.
            sMe = json == null ? new Me() : new Gson().fromJson(json, Me.class);
        }
        return sMe;
    }

    /**
     * Saves the user as given and makes it the current one.
     */
    public static synchronized void putOpenInfo(Me me) {
        // apply writes in the background; sMe is set at once, so get() sees the new user before
        // the write ends.
        prefs().edit().putString(KEY, new Gson().toJson(me)).apply();
        sMe = me;
    }

    /**
     * No company in the app's data is marked as the maker's own, so the public-account entry
     * always shows.
     */
    public static boolean isKingdeeCompany() {
        return false;
    }

    public PersonDetail getMe() {
        return this;
    }

    public String getExtId() {
        return extId;
    }

    public String getCurrentCompanyName() {
        return open_companyName;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    /**
     * Matches either the person id or extId; a null personId never matches.
     */
    public boolean isCurrentMe(String personId) {
        return personId != null && (personId.equals(id) || personId.equals(extId));
    }

    private static SharedPreferences prefs() {
        return MelvenixApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
