package com.melvenix.android.util;

import android.app.Activity;

import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.dornemex.emp.shell.ShellUtils;

/**
 * State of the sign-in flow: whether the user is signed in, and the way out when signing out.
 */
public class RegisterFlowUtil {

    private static final RegisterFlowUtil INSTANCE = new RegisterFlowUtil();

    private boolean isLoginMelveNixSuccess;

    public static RegisterFlowUtil getInstance() {
        return INSTANCE;
    }

    public void setIsLoginMelveNixSuccess(boolean success) {
        isLoginMelveNixSuccess = success;
    }

    /**
     * Signs the user out: the shell session is cleared, the login screen opens and the home
     * screen and the given screen close.
     */
    public void userLogout(Activity activity) {
        // The flag is false before the login screen starts.
        isLoginMelveNixSuccess = false;
        ShellUtils.kickOffToXTLoginShellActivity(activity);
        // The home screen and the given screen close only after the login screen has been started.
        HomeMainFragmentActivity.finishSelf();
        activity.finish();
    }
}
