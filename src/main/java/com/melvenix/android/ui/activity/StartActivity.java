package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.ui.login.ECRegisterActivity;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.shell.ShellUtils;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

/**
 * Start screen of the app (the one the launcher icon and its badge stand for). With a signed-in
 * user (a saved open token) it opens the home screen; with nobody signed in it goes where an ended
 * session goes: registration when no login user name is saved, else the login screen. It closes.
 */
public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String openToken = AppSPConfigModule.getInstance().getOpenToken();
        if (!StringUtils.isBlank(openToken)) {
            // The saved token is handed to HttpRemoter before the home screen starts, so its
            // requests carry it.
            HttpRemoter.openToken = openToken;
            startActivity(new Intent(this, HomeMainFragmentActivity.class));
        } else if (StringUtils.isBlank(AppSPConfigModule.getInstance().fetchString("login_user_name"))) {
            startActivity(new Intent(this, ECRegisterActivity.class));
        } else {
            ShellUtils.gotoXTLoginActivity(this);
        }
        // Closes in every branch, so going back from the next screen does not land here.
        finish();
    }
}
