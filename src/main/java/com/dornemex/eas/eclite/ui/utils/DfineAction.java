package com.dornemex.eas.eclite.ui.utils;

/**
 * Ids of the signed-in user, set at sign-in and read by the settings keys and requests.
 */
public class DfineAction {

    /**
     * "" means no user is signed in; ECUtils.clreanData resets both ids to it.
     */
    public static String currentOpenId = "";

    public static String currentPersonId = "";
}
