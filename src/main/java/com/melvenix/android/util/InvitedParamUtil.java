package com.melvenix.android.util;

/**
 * State of the invited sign-in flow, shared by the login screens: whether the user came through an
 * invitation and the invitation's URL.
 */
public class InvitedParamUtil {

    private static final InvitedParamUtil INSTANCE = new InvitedParamUtil();

    /**
     * Whether the one sign-in of the invited flow has succeeded; a login screen that opens resets it.
     */
    public static boolean inOnlyOneLoginSuccess = false;

    /**
     * Both values live in memory only, starting as false and null until set.
     */
    private boolean fromInvited;
    private String invitedUrl;

    public static InvitedParamUtil get() {
        return INSTANCE;
    }

    public void setFromInvited(boolean fromInvited) {
        this.fromInvited = fromInvited;
    }

    public void setInvitedUrl(String invitedUrl) {
        this.invitedUrl = invitedUrl;
    }
}
