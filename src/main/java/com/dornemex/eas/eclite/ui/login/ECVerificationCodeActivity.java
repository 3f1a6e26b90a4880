package com.dornemex.eas.eclite.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dornemex.eas.eclite.ui.R;

/**
 * Verification-code step: shows the number ("mPhone") the code went to, takes the code and goes on
 * to setting the password, for the action ("action") the Bundle names.
 */
public class ECVerificationCodeActivity extends LoginBaseFrameActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ec_login_step);
        ((TextView) findViewById(R.id.tv_step_phone)).setText(mPhone);
        final EditText input = (EditText) findViewById(R.id.et_step_input);
        input.setHint(R.string.login_code_hint);
        findViewById(R.id.btn_step_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is trimmed and kept in mCheckCode. The action and REGISTER_FROMWHERE
                // from the Bundle pass on unchanged to the password step.
                mCheckCode = input.getText().toString().trim();
                gotoSetPwdActivity(action, extra.getString(REGISTER_FROMWHERE));
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.login_code_title);
    }
}
