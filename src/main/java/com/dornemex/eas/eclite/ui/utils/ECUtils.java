package com.dornemex.eas.eclite.ui.utils;

import android.content.Context;

import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.dornemex.emp.shell.module.ShellContextParamsModule;

/**
 * Ends the signed-in session.
 */
public class ECUtils {

    /**
     * The session expired: drop the enterprise token and SSO state. The login name stays, so
     * the user can sign in again.
     */
    public static void clreanEnterprise() {
        // Values are cleared to "" and false rather than removed.
        AppSPConfigModule.getInstance().setOpenToken("");
        ShellContextParamsModule.getInstance().setSsoToken("");
        ShellContextParamsModule.getInstance().setSsoTokenType("");
        ShellContextParamsModule.getInstance().setSsoMode(false);
    }

    /**
     * Sign-out: the enterprise session, the chosen enterprise and the user's ids.
     */
    public static void clreanData(Context context) {
        clreanEnterprise();
        // Beyond the expiry step, sign-out also clears the saved password and the last company.
        // The login user name is still kept.
        ShellContextParamsModule.getInstance().setCurPassword("");
        AppSPConfigModule.getInstance().setLastCust3gNo("");
        DfineAction.currentOpenId = "";
        DfineAction.currentPersonId = "";
    }
}
