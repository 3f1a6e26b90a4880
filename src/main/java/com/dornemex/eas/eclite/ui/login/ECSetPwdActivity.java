package com.dornemex.eas.eclite.ui.login;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dornemex.eas.eclite.ui.R;

/**
 * Password step: shows the number ("mPhone"), takes the password and hands both on to the login
 * screen, which signs in with them.
 */
public class ECSetPwdActivity extends LoginBaseFrameActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ec_login_step);
        ((TextView) findViewById(R.id.tv_step_phone)).setText(mPhone);
        final EditText input = (EditText) findViewById(R.id.et_step_input);
        input.setHint(R.string.login_password_hint);
        // The password variation hides the typed characters.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        findViewById(R.id.btn_step_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password is passed untrimmed under MOBILE_PHONE_PASSWORD. An empty one
                // leaves the login screen waiting for input instead of signing in.
                extra.putString(MOBILE_PHONE_PASSWORD, input.getText().toString());
                gotoECLoginActivity();
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.login_password_title);
    }
}
